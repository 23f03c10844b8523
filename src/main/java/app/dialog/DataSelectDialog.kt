/*
 * Shows a list of stored route slots and reports the user's choice or cancellation through the two
 * listener interfaces given to the constructor. The constructor picks a mode from the item list
 * and builds one row per slot, using data from a route loader or a numbered placeholder. It fills
 * five parallel lists and hands them to an item-click listener before showing itself. The
 * companion functions are the entry points for the listeners. Each one changes the dialog history
 * with push or pop, reads getHistory() afterwards so the callback sees that change, and then
 * dismisses.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.widget.ArrayAdapter
import android.widget.Toast
import com.telbedor.directiondistancemeter.R

/**
 * In the constructor, first and second are only forwarded to the listener objects, and from there
 * to the cancel callback.
 */
class DataSelectDialog(pContext: Context, items: java.util.ArrayList<Int>?, point: LocationPoint?, first: Int, second: Int, private val pSelectData: SelectDataListener, private val pSelectCancelData: DataCancelListener) : BaseDialog(pContext, items) {

    companion object {

        @JvmStatic
        fun onCancelClicked(pDialog: DataSelectDialog, pMode: Int, point: LocationPoint?, first: Int, second: Int) {
            pDialog.pop()
            pDialog.pSelectCancelData.onSelectCancelData(pDialog.getHistory(), pMode, point, first, second)
            pDialog.dismiss()
        }

        @JvmStatic
        fun onDataItemClick(pMode: Int, lListDataExist: java.util.ArrayList<Any>, pDialog: DataSelectDialog, lListIndexNotNumbers: java.util.ArrayList<Any>, lListAssembledIndexes: java.util.ArrayList<Any>, lListCoordinates: java.util.ArrayList<Any>, point: LocationPoint?, first: Int, second: Int, position: Int) {
            when (pMode) {

                100, 101 -> {
                    if (lListDataExist[position] == false) {
                        val toast = Toast.makeText(pDialog.dialogContext, pDialog.dialogContext.resources.getString(R.string.data_not_registered), Toast.LENGTH_LONG)
                        toast.setGravity(Gravity.CENTER, 0, 0)
                        toast.show()
                        return
                    }

                    // push(106) runs before getHistory(), so the callback receives the updated
                    // history. Each value is cast back from Any, which relies on the types that
                    // init added at that index.
                    pDialog.push(106)
                    pDialog.pSelectData.onSelectData(pDialog.getHistory(), lListIndexNotNumbers[position] as Int, lListAssembledIndexes[position] as Int, lListCoordinates[position] as LocationPoint, lListDataExist[position] as Boolean, point)
                    pDialog.dismiss()
                }

                109 -> {
                    pDialog.push(106)
                    pDialog.pSelectData.onSelectData(pDialog.getHistory(), lListIndexNotNumbers[position] as Int, lListAssembledIndexes[position] as Int, lListCoordinates[position] as LocationPoint, lListDataExist[position] as Boolean, point)
                    pDialog.dismiss()
                }
            }
        }

        @JvmStatic
        fun onDataCancelled(pDialog: DataSelectDialog, pMode: Int, point: LocationPoint?, first: Int, second: Int) {
            pDialog.pop()
            pDialog.pSelectCancelData.onSelectCancelData(pDialog.getHistory(), pMode, point, first, second)
            pDialog.dismiss()
        }
    }

    init {
        // The dialog mode is taken from the mode flags stored in the item list
        val mode = if (items == null) 100 else if (items.indexOf(109) >= 0) 109 else if (items.indexOf(101) >= 0) 101 else 100

        val title: String
        var count = 0
        var start = -1
        val coords: CoordinatesList?

        when (mode) {
            100 -> {
                coords = KeyedRouteLoader()
                // count is the last row index, not a size. A vector_list with 5 entries gives
                // count 4, and the inclusive loop below then builds 5 rows.
                count = dialogContext.resources.getStringArray(R.array.vector_list).size - 1
                title = DialogUtils.getString(dialogContext, R.string.dialog_data_for_overwrite, "mContext.resources.getSt\u2026ialog_data_for_overwrite)")
                // Placeholder rows get start + index + 1 as their assembled index. In modes 100
                // and 101, slot 0 gets 2000001; mode 109 starts from 0, so slot 0 gets 1.
                start = 2000000
            }
            101 -> {
                coords = KeyedRouteLoader()
                count = dialogContext.resources.getStringArray(R.array.vector_list).size - 1
                title = DialogUtils.getString(dialogContext, R.string.dialog_data_for_stored, "mContext.resources.getSt\u2026g.dialog_data_for_stored)")
                start = 2000000
            }
            109 -> {
                // Mode 109 reads from a different loader and sizes the list from vector_list_line.
                coords = ResourceRouteLoader()
                count = dialogContext.resources.getStringArray(R.array.vector_list_line).size - 1
                start = 0
                title = DialogUtils.getString(dialogContext, R.string.dialog_data_for_startup, "mContext.resources.getSt\u2026.dialog_data_for_startup)")
            }
            else -> {
                coords = null
                title = DialogUtils.getString(dialogContext, R.string.dialog_data_for_stored, "mContext.resources.getSt\u2026g.dialog_data_for_stored)")
            }
        }

        val lListIndexNotNumbers = ArrayList<Any>()
        val listStrings = ArrayList<Any>()
        val lListAssembledIndexes = ArrayList<Any>()
        val lListCoordinates = ArrayList<Any>()
        val lListDataExist = ArrayList<Any>()

        // An empty string array makes count -1, and the loop then adds no rows.
        for (index in 0..count) {
            lListIndexNotNumbers.add(index)

            // A row uses stored data only when the loader has a coordinate list with an entry at
            // this index. So the row count follows the string array, not the loader's size.
            if (coords != null && coords.getCoordinates() != null && index < coords.size()) {
                listStrings.add(coords.getCoordinates()!![index].pointName)
                lListAssembledIndexes.add(coords.getCoordinates()!![index].quality)
                lListCoordinates.add(coords.getCoordinates()!![index].clone())
                lListDataExist.add(true)
            }
            else {
                // Example: index 2 gives the empty-slot text followed by "3", then a line
                // separator, a space and the unregistered text.
                listStrings.add(dialogContext.resources.getString(R.string.list_no_data_empty) + (index + 1).toString() + DialogUtils.getLineSeparator() + " " + dialogContext.resources.getString(R.string.unregistered))
                lListAssembledIndexes.add(start + index + 1)
                lListCoordinates.add(LocationPoint())
                lListDataExist.add(false)
            }
        }

        // The listener receives the same list instances that hold the row data, so a clicked
        // position maps straight onto them.
        val itemClickListener = DataSelectItemClickListener(mode, lListDataExist, this, lListIndexNotNumbers, lListAssembledIndexes, lListCoordinates, point, first, second)
        setTitle(title)
        setButton(DialogInterface.BUTTON_POSITIVE, dialogContext.resources.getString(android.R.string.cancel), DialogOnClickHandler(this, mode, point, first, second))
        setOnCancelListener(DialogOnCancelHandler(this, mode, point, first, second))
        val listView = DialogUtils.createListView(dialogContext, "pContext", dialogContext)

        // With no rows, the list view is shown empty and no click listener is attached.
        if (listStrings.size > 0) {
            // The adapter gets a shallow copy of the label list.
            val lListItems = listStrings.clone() as ArrayList<String>
            listView.adapter = ArrayAdapter(dialogContext, android.R.layout.simple_list_item_1, lListItems)
            listView.isScrollingCacheEnabled = false
            listView.onItemClickListener = itemClickListener
        }

        setView(listView)
        // The constructor ends by calling show(), so creating the dialog also displays it.
        show()
    }
}
