/*
 * Shows a dialog listing the names of recent points and hands the chosen point to the main
 * activity, unless the caller's list already contains it. Construction builds the list, wires the
 * handlers and shows the dialog at once. Picking a point calls push and then reports the point.
 * The cancel-labelled button and cancelling both call pop and report the history instead, and each
 * finishing path dismisses the dialog.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast

import com.telbedor.directiondistancemeter.MainActivity
import com.telbedor.directiondistancemeter.R

import java.util.ArrayList


class RecentCoordinatesDialog(
    pContext: Context,
    list: ArrayList<Int>?,
    coordinatesList: CoordinatesList?,
    selectRecentlyCoordinatesListener: SelectRecentlyCoordinatesListener,
    cancelRecentlyListener: CancelRecentlyListener
) : BaseDialog(pContext, list) {

    private val selectRecentlyCoordinates: SelectRecentlyCoordinatesListener
    private val selectCancelRecently: CancelRecentlyListener

    init {
        val names = ArrayList<String>()
        val recentPoints = RecentPointsLoader()
        // Names follow the order of the loader's points, so a row position indexes the same point
        // in onRecentItemClick. When there are no points, the no-data string resource goes to
        // DialogUtils.addString together with names.
        if (recentPoints.getCoordinates() != null && recentPoints.size() > 0) {
            for (i in recentPoints.getCoordinates()!!.indices) {
                names.add(recentPoints.getCoordinates()!![i].pointName)
            }
        } else {
            DialogUtils.addString(getDialogContext(), R.string.recent_points_no_data, names)
        }
        val onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
                onRecentItemClick(recentPoints, this@RecentCoordinatesDialog, coordinatesList, position)
            }
        }
        selectRecentlyCoordinates = selectRecentlyCoordinatesListener
        selectCancelRecently = cancelRecentlyListener
        setTitle(getDialogContext().resources.getString(R.string.recent_points_title))
        // The positive button carries the cancel label and runs the same steps as cancelling the
        // dialog.
        setButton(DialogInterface.BUTTON_POSITIVE, getDialogContext().resources.getString(android.R.string.cancel)) { dialogInterface, i ->
            onOkClick(this@RecentCoordinatesDialog)
        }
        setOnCancelListener { dialog -> onCancelClick(this@RecentCoordinatesDialog) }
        val context = getDialogContext()
        val listView: ListView = DialogUtils.createListView(context, "pContext", context)
        if (names.size > 0) {
            // Click handling is attached only when names is non-empty, and the adapter gets a copy
            // of names.
            listView.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, names.clone() as ArrayList<String>)
            listView.isScrollingCacheEnabled = false
            listView.onItemClickListener = onItemClickListener
        }
        setView(listView)
        show()
    }

    companion object {
        @JvmStatic
        fun onRecentItemClick(recentPoints: RecentPointsLoader, dialog: RecentCoordinatesDialog, coordinatesList: CoordinatesList?, position: Int) {
            // A zero-size loader, as when the no-data row is tapped, falls through to the
            // no-recent-points toast. A point already in coordinatesList is refused with a toast
            // and the dialog stays open; a null coordinatesList skips this check.
            if (recentPoints.size() > 0) {
                if (coordinatesList != null && coordinatesList.contains(recentPoints.getCoordinates()!![position])) {
                    val toast = Toast.makeText(dialog.getDialogContext(), dialog.getDialogContext().resources.getString(R.string.error_point_already_listed), Toast.LENGTH_LONG)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                    return
                }
                // Selection calls push before reporting the point to the listener, which must be a
                // MainActivity or the cast throws ClassCastException.
                dialog.push(105)
                (dialog.selectRecentlyCoordinates as MainActivity).onRecentlyCoordinatesSelected(recentPoints.getCoordinates()!![position])
                dialog.dismiss()
                return
            }
            val toast = Toast.makeText(dialog.getDialogContext(), dialog.getDialogContext().resources.getString(R.string.error_no_recent_points), Toast.LENGTH_LONG)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }

        @JvmStatic
        fun onOkClick(dialog: RecentCoordinatesDialog) {
            // onOkClick and onCancelClick do the same steps: pop, then report getHistory() to the
            // cancel listener (which must also be a MainActivity), then dismiss.
            dialog.pop()
            (dialog.selectCancelRecently as MainActivity).onRecentlyCancelled(dialog.getHistory())
            dialog.dismiss()
        }

        @JvmStatic
        fun onCancelClick(dialog: RecentCoordinatesDialog) {
            dialog.pop()
            (dialog.selectCancelRecently as MainActivity).onRecentlyCancelled(dialog.getHistory())
            dialog.dismiss()
        }
    }
}
