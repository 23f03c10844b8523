package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.widget.ArrayAdapter
import android.widget.ListView

import com.telbedor.directiondistancemeter.R

/**
 * Route guidance menu. As in TrackingOptionsDialog the rows depend on three flags: opened from the
 * map, a route being edited and a route shown on the map. A row passes its operation to the
 * callback with the history: 1 new route, 2 finish the new route, 6 finish the edited route, 3
 * route list, 4 hide the shown route, 5 manage the routes. Cancel passes 0.
 */
class RouteMenuDialog(
    pContext: Context,
    pParameters: ArrayList<Int>?,
    pFromMap: Boolean,
    pEditing: Boolean,
    pShown: Boolean,
    private val routeOperation: RouteMenuListener
) : BaseDialog(pContext, pParameters) {

    companion object {
        /**
         * The operations of the three rows for the flag state 100 * fromMap + 10 * editing +
         * shown. While a route is edited the first row finishes it, 6 when the edited route is
         * also shown (a saved route), else 2. Hiding takes the last row only on the map with a
         * route shown.
         */
        private fun operationCodes(pState: Int): IntArray {
            // Examples: state 0 gives [1, 3, 5], 10 gives [2, 3, 5], 11 gives [6, 3, 5], 101 gives
            // [1, 3, 4] and 111 gives [6, 3, 4].
            val lFirst = if (pState % 100 < 10) 1 else if (pState % 10 == 0) 2 else 6
            val lLast = if (pState >= 100 && pState % 10 == 1) 4 else 5
            return intArrayOf(lFirst, 3, lLast)
        }

        @JvmStatic
        fun onOptionSelected(pDialog: RouteMenuDialog, pState: Int, pFromMap: Boolean, pPosition: Int) {
            pDialog.push(130)
            val lCodes = operationCodes(pState)
            // A position outside the three rows reports nothing, but 130 is still pushed and the
            // dialog is still dismissed.
            if (pPosition in lCodes.indices) {
                pDialog.routeOperation.onRouteMenuSelected(lCodes[pPosition], pDialog.getHistory())
            }
            pDialog.dismiss()
        }

        @JvmStatic
        fun onDialogCancelled(pDialog: RouteMenuDialog, pFromMap: Boolean) {
            pDialog.cancelMenu()
        }

        @JvmStatic
        fun onUseDefaultClicked(pDialog: RouteMenuDialog, pFromMap: Boolean) {
            pDialog.cancelMenu()
        }
    }

    init {
        // The flags become decimal digits; for example, opened from the map with a route shown but
        // not edited gives 101.
        val lState = (if (pFromMap) 100 else 0) + (if (pEditing) 10 else 0) + (if (pShown) 1 else 0)
        val lRows = ArrayList<String>()
        for (lCode in operationCodes(lState)) {
            lRows.add(dialogContext.resources.getString(when (lCode) {
                1 -> R.string.route_menu_new
                2, 6 -> R.string.route_menu_finish
                3 -> R.string.route_menu_list
                4 -> R.string.route_menu_hide
                else -> R.string.route_menu_manage
            }))
        }

        setTitle(dialogContext.resources.getString(R.string.menu_text_route_guidance))
        setButton(DialogInterface.BUTTON_POSITIVE, dialogContext.resources.getString(android.R.string.cancel), ButtonClickDispatcher(this, pFromMap, 0))
        setOnCancelListener(ButtonCancelDispatcher(this, pFromMap, 0))

        val lListView = ListView(dialogContext)
        lListView.setAdapter(ArrayAdapter(dialogContext, android.R.layout.simple_list_item_1, lRows))
        lListView.setScrollingCacheEnabled(false)
        lListView.setOnItemClickListener(ItemClickDispatcher(this, lState, pFromMap, 0))
        setView(lListView)

        show()
    }

    /**
     * Pops one entry where a row selection pushes 130, then reports operation 0.
     */
    private fun cancelMenu() {
        pop()
        routeOperation.onRouteMenuSelected(0, getHistory())
        dismiss()
    }
}
