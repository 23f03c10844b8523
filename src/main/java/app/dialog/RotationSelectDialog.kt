/*
 * Shows a two-row list whose label prefixes swap with useDmsReference, and routes the tap to one
 * of two MainActivity callbacks. The constructor builds the labels, wires both the Cancel button
 * and a back or outside cancel to openSelectedList, and shows itself. Tapping row 0 calls
 * onSelectNeedleRotation and row 1 calls onSelectRingRotation, each with the history read after
 * pop(). Cancelling also calls pop() and then opens SettingsListDialog. Both paths dismiss this
 * dialog.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import com.telbedor.directiondistancemeter.MainActivity
import com.telbedor.directiondistancemeter.R

class RotationSelectDialog(
    pContext: Context,
    selectedItems: ArrayList<Int>?,
    useDmsReference: Boolean,
    private val needleRotation: TrackingCallback,
    private val ringRotation: RingRotationCallback,
    private val cancelRotation: CancelRotationCallback
) : BaseDialog(pContext, selectedItems) {
    init {
        // Only the prefixes swap with useDmsReference. With true, row 0 starts with
        // altitude_short; with false, it starts with dist_short. The suffixes and the callback
        // tied to each row stay the same.
        val labels = arrayOf<String>(
            (if (useDmsReference) {
                context.resources.getString(R.string.altitude_short)
            } else {
                context.resources.getString(R.string.dist_short)
            }) + context.resources.getString(R.string.info_altitude_perimeter),
            (if (useDmsReference) {
                context.resources.getString(R.string.dist_short)
            } else {
                context.resources.getString(R.string.altitude_short)
            }) + context.resources.getString(R.string.info_distance_altitude_elevation)
        )

        val list = arrayListOf(*labels)


        setTitle(context.resources.getString(R.string.menu_item_analyze_coordinates))


        val cancelListener = DialogInterface.OnClickListener { _, _ ->
            onConfirmClick()
        }

        setButton(
            DialogInterface.BUTTON_POSITIVE, context.resources.getString(android.R.string.cancel), cancelListener
        )


        setOnCancelListener { _: DialogInterface? ->
            onDismissCancel()
        }

        // Select List View:
        val listView = ListView(context)
        if (list.size > 0) {
            val items = list.clone() as ArrayList<String>
            val adapter: ArrayAdapter<String> =
                ArrayAdapter(context, android.R.layout.simple_list_item_1, items)

            listView.setAdapter(adapter)
            listView.isScrollingCacheEnabled = false
            // The row position goes straight to onItemSelected and is matched against
            // INDEX_ELEVATION and INDEX_DISTANCE.
            listView.onItemClickListener = AdapterView.OnItemClickListener { _: AdapterView<*>?, _: View?, position: Int, _: Long ->
                this.onItemClick(position)
            }
        }

        setView(listView)
        show()
    }

    private fun onItemClick(position: Int) {
        onItemSelected(position)
    }

    fun onConfirmClick() {
        openSelectedList()
    }

    fun onDismissCancel() {
        openSelectedList()
    }

    /**
     * Selection is saved before getHistory() so the activity receives the current state.
     */
    fun onItemSelected(position: Int) {
        pop()

        // A position other than 0 or 1 calls no callback, but pop() has already run and the dialog
        // is still dismissed.
        when (position) {
            INDEX_ELEVATION -> {
                val returnData = this.getHistory()
                (needleRotation as MainActivity).onSelectNeedleRotation(returnData)
            }

            INDEX_DISTANCE -> {
                val returnData = this.getHistory()
                (ringRotation as MainActivity).onSelectRingRotation(returnData)
            }
        }

        this.dismiss()
    }

    private fun openSelectedList() {
        // pop() runs before getHistory(), so SettingsListDialog receives the history as it stands
        // after the pop.
        pop()

        val returnData = this.getHistory()
        // The cancel callback is cast to MainActivity and passed as every listener of
        // SettingsListDialog; any other implementation throws here.
        val activity = cancelRotation as MainActivity

        // The activity serves as context and as every listener of the list dialog
        SettingsListDialog(
            activity,
            returnData,
            activity, activity, activity, activity, activity, activity, activity,
            activity, activity, activity, activity, activity, activity, activity
        )

        this.dismiss()
    }

    companion object {
        /**
         * These indices follow the order of the labels array, so row 0 leads to the needle
         * callback and row 1 to the ring callback.
         */
        private const val INDEX_ELEVATION = 0
        private const val INDEX_DISTANCE = 1
    }
}
