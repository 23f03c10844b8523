/*
 * Shows a list for choosing where the given LatLng and point name are inserted into the route
 * guidance, and reports the choice to the MapsActivity through insertRoutePoint. The constructor
 * builds two parallel lists: row labels, and the insertion index each row stands for. Existing
 * guidance points come in reverse order, followed by a final start-point row. A row click passes
 * the row's index with false as the second argument. onRouteOptionClick and onRouteSelectionClick
 * both go through routeToPoint, which passes true and index -1.
 */
package app.dialog

import android.content.DialogInterface
import android.view.Gravity
import android.widget.ArrayAdapter
import com.telbedor.directiondistancemeter.MapsActivity
import com.telbedor.directiondistancemeter.R
import com.google.android.gms.maps.model.LatLng

class RouteGuidanceDialog(pContext: MapsActivity, items: java.util.ArrayList<*>?, pLatLng: LatLng, pPointName: String, flag: Boolean, coordinates: java.util.ArrayList<String>?, pRouteGuidancePointNumbers: java.util.ArrayList<Int>?, private val pSetRouteGuidanceAdditionalPosition: MapsActivity) : BaseDialog(pContext, items) {

    init {
        // The dialog mode is taken from the mode flags stored in the item list
        val itemList = this.getHistory()
        val mode = if (itemList == null) 100 else if (itemList.indexOf(109) >= 0) 109 else if (itemList.indexOf(101) >= 0) 101 else 100

        var pointCount = 0
        val pointNames = ArrayList<Any?>()
        val lAdditionIndexList = ArrayList<Any?>()

        // Points are listed only when both lists exist and have equal sizes; otherwise only the
        // start-point row appears. Walking from last to first puts the last guidance point at the
        // top, and entries with a negative number are skipped.
        if (pRouteGuidancePointNumbers != null && coordinates != null && pRouteGuidancePointNumbers.size == coordinates.size) {
            for (lIndex01 in pRouteGuidancePointNumbers.size - 1 downTo 0) {
                if (pRouteGuidancePointNumbers[lIndex01] as Int >= 0) {
                    pointCount++
                    pointNames.add(coordinates[lIndex01])
                    lAdditionIndexList.add(pRouteGuidancePointNumbers[lIndex01])
                }
            }
        }

        // The start-point row always comes last and maps to index -1, so the list is never empty.
        pointNames.add(dialogContext.resources.getString(R.string.start_point_use))
        lAdditionIndexList.add(-1)

        if (pointCount + 1 >= 1) {
            for (index in 0 until pointCount + 1) {
                var prefix: String
                // len counts the rows from this one to the end. Example: with two kept points, the
                // rows have len 3, 2 and 1, giving start_point_number_2, then
                // start_point_number_1, then the plain start label. With five kept points the
                // first row has len 6, and %1 becomes 5.
                val len = pointNames.size - index

                pointNames[index] = if (len == 1) {
                    pointNames[index] as String
                }
                else {
                    prefix = if (len == 2) {
                        dialogContext.resources.getString(R.string.start_point_number_1)
                    }
                    else {
                        if (len == 3) {
                            dialogContext.resources.getString(R.string.start_point_number_2)
                        }
                        else if (len == 4) {
                            dialogContext.resources.getString(R.string.start_point_number_3)
                        }
                        else {
                            DialogUtils.getString(dialogContext, R.string.start_point_number_over_3, "mContext.resources.getSt\u2026hart_point_number_over_3)").replace("%1", (len - 1).toString())
                        }
                    }

                    // The prefix and the point name are joined with a line separator, so they show
                    // on two lines.
                    prefix + DialogUtils.getLineSeparator() + pointNames[index]
                }
            }

            val itemClickListener = RouteGuidanceItemClickListener(this, pLatLng, pPointName, flag, lAdditionIndexList)
            val listView = DialogUtils.createListView(dialogContext, "pContext", dialogContext)

            if (pointNames.size > 0) {
                val arr = pointNames.clone() as ArrayList<String>
                listView.adapter = ArrayAdapter(dialogContext, android.R.layout.simple_list_item_1, arr)
                listView.isScrollingCacheEnabled = false
                listView.onItemClickListener = itemClickListener
            }

            setView(listView)
        }

        setTitle(dialogContext.resources.getString(R.string.guide_route_set_select))
        setButton(DialogInterface.BUTTON_NEGATIVE, dialogContext.resources.getString(android.R.string.cancel), DialogClickListener(this, mode, pLatLng, pPointName, 0))
        setCancelable(true)
        setOnCancelListener(DialogCancelListener(this, mode, pLatLng, pPointName, 0))
        // If window is null the safe call skips setting the gravity.
        window?.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        show()
    }

    companion object {

        @JvmStatic
        fun onRouteOptionClick(pDialog: RouteGuidanceDialog, pMode: Int, pLatLng: LatLng, pPointName: String) {
            pDialog.routeToPoint(pMode, pLatLng, pPointName)
        }

        @JvmStatic
        fun onRouteSelectionClick(pDialog: RouteGuidanceDialog, pMode: Int, pLatLng: LatLng, pPointName: String) {
            pDialog.routeToPoint(pMode, pLatLng, pPointName)
        }

        @JvmStatic
        fun onAdditionItemClick(pDialog: RouteGuidanceDialog, pLatLng: LatLng, pPointName: String, flag: Boolean, lAdditionIndexList: ArrayList<Any>, position: Int) {
            pDialog.push(131)
            pDialog.dismiss()
            pDialog.pSetRouteGuidanceAdditionalPosition.insertRoutePoint(pDialog.getHistory(), false, pLatLng, pPointName, flag, lAdditionIndexList[position] as Int)
        }
    }

    private fun routeToPoint(pMode: Int, pLatLng: LatLng, pPointName: String) {
        // Mode 101 removes the value 101 from the history instead of popping. In both cases
        // getHistory() is read after the change, and the call passes true with flag false and
        // index -1.
        if (pMode == 101) {
            removeValue(101)
        }
        else {
            pop()
        }

        pSetRouteGuidanceAdditionalPosition.insertRoutePoint(getHistory(), true, pLatLng, pPointName, false, -1)
        dismiss()
    }
}
