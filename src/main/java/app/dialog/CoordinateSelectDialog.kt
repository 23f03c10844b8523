/*
 * Shows the names of points that share one country code, taken from two loaders, and returns the
 * tapped point to the activity. The constructor builds the list, wires both the Cancel button and
 * a back or outside cancel to one path, and shows the dialog at once. A tap goes to onItemClick. A
 * point already in the comparison list is refused with a centred toast. Otherwise the method calls
 * removeValue(109) or push(104), passes the point and getHistory() to
 * MainActivity.onSelectCoordinates and dismisses. Cancel runs onConfirmClick, then
 * openCoordinateDialog, which calls pop(), opens a RegionSelectDialog with the history and
 * dismisses this dialog.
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

class CoordinateSelectDialog(
    pContext: Context,
    selectedItems: ArrayList<Int>?,
    cCode: String?,
    cInCoordinates: CoordinatesList?,
    callingIndex: Int,
    callingDialog: Int,
    cInCoordinate: LocationPoint?,
    mInsertCType: Boolean,
    private val selectCoordinates: CoordinateSelectCallback,
    private val selectCancelCoordinates: CancelCoordinatesCallback,

    ) : BaseDialog(pContext, selectedItems) {
    init {
        // Selection mode taken from the current selection list:
        val mode: Int = when {
            // 109 is checked before 101, so a selection list holding both, such as [101, 109],
            // gives mode 109. A null list, or one holding neither value, gives 100.
            selectedItems != null && selectedItems.indexOf(109) >= 0 -> 109
            selectedItems != null && selectedItems.indexOf(101) >= 0 -> 101
            else -> 100
        }


        val keyedRoutes: CoordinatesList = KeyedRouteLoader()

        val predefinedPoints: CoordinatesList = CoordinateLoader()

        val names = ArrayList<String>()

        val points = ArrayList<LocationPoint>()

        // Points from both loaders are filtered by country code; names holds names and points the
        // points at the same indices, so a clicked position picks the matching point.
        if (keyedRoutes.coordinates != null && keyedRoutes.size() > 0) {
            var point: LocationPoint

            // Keyed routes are added before predefined points, so their names come first in the
            // list and take the lowest positions.
            for (i in keyedRoutes.coordinates!!.indices) {
                point = keyedRoutes.coordinates!![i]

                // Kotlin == on nullable strings means a null cCode matches only points whose
                // countryCode is also null.
                if (point.countryCode == cCode) {
                    names.add(keyedRoutes.coordinates!![i].pointName)
                    points.add(keyedRoutes.coordinates!![i])
                }
            }
        }

        if (predefinedPoints.coordinates != null && predefinedPoints.size() > 0) {
            var point: LocationPoint

            for (i in predefinedPoints.coordinates!!.indices) {
                point = predefinedPoints.coordinates!![i]

                if (point.countryCode == cCode) {
                    names.add(predefinedPoints.coordinates!![i].pointName)
                    points.add(predefinedPoints.coordinates!![i])
                }
            }
        }


        setTitle(context.resources.getString(R.string.location_choice_manual_c_select))


        // On Cancel click
        val cancelListener = DialogInterface.OnClickListener { _, _ ->
            // User cancelled the dialog
            this.onConfirmClick(callingIndex, callingDialog, cInCoordinate, mInsertCType)
        }
        // Set the action buttons
        setButton(DialogInterface.BUTTON_POSITIVE, context.resources.getString(android.R.string.cancel), cancelListener)


        // Dismiss
        setOnCancelListener { _: DialogInterface? ->
            // Evaluate selected entries
            this.onDismissCancel(callingIndex, callingDialog, cInCoordinate, mInsertCType)
        }

        // Select List View:
        val listView = ListView(context)
        // When no point matches the country code, the list view gets no adapter, so the dialog
        // shows an empty body and only cancelling leads anywhere.
        if (names.size > 0) {
            // The adapter works on a copy of names, and nothing in this class changes either list
            // afterwards. A clicked position therefore stays a valid index into points.
            val items = names.clone() as ArrayList<String>
            val adapter: ArrayAdapter<String> = ArrayAdapter(context, android.R.layout.simple_list_item_1, items)

            listView.adapter = adapter
            listView.isScrollingCacheEnabled = false
            listView.onItemClickListener = AdapterView.OnItemClickListener { _: AdapterView<*>?, _: View?, position: Int, _: Long ->
                this.onItemClick(
                    mode, cInCoordinates, points, callingIndex, callingDialog, mInsertCType, position
                )
            }
        }

        setView(listView)
        show()
    }


    fun onItemClick(
        mode: Int,
        cInCoordinates: CoordinatesList?,
        points: ArrayList<LocationPoint>,
        callingIndex: Int,
        callingDialog: Int,
        mInsertCType: Boolean,
        position: Int,
    ) {
        // Coordinates checked for duplicates of the selected point:
        val coordinates: CoordinatesList? = if (mode == 109) {
            // In mode 109 the duplicate check runs against a fresh ResourceRouteLoader instead of
            // the passed-in coordinates.
            ResourceRouteLoader()
        } else {
            // A null cInCoordinates gives a null list here, so the check below is skipped and any
            // point is accepted.
            cInCoordinates?.clone()
        }

        // Equality comes from CoordinatesList.contains, so what counts as a duplicate depends on
        // how LocationPoint is compared there.
        if (coordinates != null && coordinates.contains(points[position])
        ) {
            val message = context.resources.getString(R.string.point_dup_disabled)

            val toast = Toast.makeText(context, message, Toast.LENGTH_LONG)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        } else {
            // Location selected:
            if (mode == 109) {
                // The selection list is changed before getHistory() is read, so the activity
                // receives it with this change already applied.
                this.removeValue(109)
            } else {
                this.push(104)
            }
            val returnData = this.getHistory()
            val returnCoordinate: LocationPoint = points[position]

            (selectCoordinates as MainActivity).onSelectCoordinates(
                callingIndex,
                returnCoordinate,
                returnData,
                mInsertCType
            )

            // The dialog is dismissed only after a successful pick. After a duplicate it stays
            // open so another point can be chosen.
            this.dismiss()
        }
    }


    /**
     * Back or outside cancel takes the same path as the Cancel button, so both reopen the region
     * dialog in the same way.
     */
    fun onDismissCancel(callingIndex: Int, callingDialog: Int, cAddCoordinate: LocationPoint?, mInsertCType: Boolean) {
        // Evaluate selected entries and get results:
        this.onConfirmClick(callingIndex, callingDialog, cAddCoordinate, mInsertCType)
    }

    fun onConfirmClick(callingIndex: Int, callingDialog: Int, cAddCoordinate: LocationPoint?, mInsertCType: Boolean) {
        openCoordinateDialog(callingIndex, callingDialog, cAddCoordinate, mInsertCType)
    }


    private fun openCoordinateDialog(callingIndex: Int, callingDialog: Int, cAddCoordinate: LocationPoint?, mInsertCType: Boolean) {
        // pop() runs before getHistory(), so the region dialog receives the history as it stands
        // after the pop.
        pop()

        val returnData = this.getHistory()
        val activity = selectCancelCoordinates as MainActivity

        // The activity serves as the context and as both callback arguments. The new dialog is not
        // stored here.
        RegionSelectDialog(
            activity, returnData, callingIndex, callingDialog, cAddCoordinate, mInsertCType, activity, activity
        )

        this.dismiss()
    }
}
