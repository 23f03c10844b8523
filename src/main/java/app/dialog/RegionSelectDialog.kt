/*
 * Its constructor builds and shows a list of regions for MainActivity to choose from. Region codes
 * come first from KeyedRouteLoader, then from CoordinateLoader, each code once, and each is named
 * from the special region arrays or else by its coordinate's country. The system locale's region
 * moves to the top. A tap calls push(103) and reports the chosen code through onRegionSelected,
 * while the cancel button and a cancel both call pop and report through onRegionSelectionCanceled
 * with an action code taken from the history.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Build
import android.widget.ArrayAdapter
import android.widget.ListView

import com.telbedor.directiondistancemeter.MainActivity
import com.telbedor.directiondistancemeter.R
import app.dialog.DialogUtils

class RegionSelectDialog(
    pContext: MainActivity,
    list: ArrayList<Int>?,
    index: Int,
    index2: Int,
    point: LocationPoint?,
    flag: Boolean,
    pSelectRegion: MainActivity,
    pSelectCancelRegion: MainActivity
) : BaseDialog(pContext, list) {

    private val selectHost: RegionSelectHost = pSelectRegion

    private val cancelHost: RegionCancelHost = pSelectCancelRegion

    init {
        // The request codes of the parent dialogs decide the title and the cancel handling
        val selectedList = getHistory()
        // The history decides the action: 109 wins over 101, and 100 is used when neither is
        // present or the history is null; a history of [101, 109] gives 109.
        val action = if (selectedList != null) {
            if (selectedList.indexOf(109) >= 0) 109 else if (selectedList.indexOf(101) >= 0) 101 else 100
        } else {
            100
        }

        val codes = ArrayList<String>()
        val regionNames = ArrayList<String>()
        val keyedRoutes = KeyedRouteLoader()
        // Codes are kept unique across both loaders through codes.indexOf, and regionNames grows
        // in step with codes, so regionNames[i] always names codes[i].
        if (keyedRoutes.getCoordinates() != null && keyedRoutes.size() > 0) {
            val count = keyedRoutes.getCoordinates()!!.size
            for (i in 0 until count) {
                val coords = keyedRoutes.getCoordinates()!!
                val ccCode: String = coords[i].countryCode
                if (codes.indexOf(ccCode) < 0) {
                    codes.add(ccCode)
                    // A code found in special_region_code takes the entry at the same index of
                    // special_region_name, so both arrays must share order and length; any other
                    // code keeps the coordinate's own country name.
                    val codesList = dialogContext.resources.getStringArray(R.array.special_region_code)
                    var idx = codesList.indexOf(ccCode)
                    val name = if (idx >= 0) {
                        dialogContext.resources.getStringArray(R.array.special_region_name)[idx]
                    } else {
                        coords[i].country
                    }
                    regionNames.add(name)
                }
            }
        }

        val allPoints = CoordinateLoader()
        val allCoordinates = allPoints.getCoordinates()
        if (allCoordinates != null && allPoints.size() > 0) {
            val count = allPoints.getCoordinates()!!.size
            for (i in 0 until count) {
                val coords2 = allPoints.getCoordinates()!!
                val ccCode: String = coords2[i].countryCode
                if (codes.indexOf(ccCode) < 0) {
                    codes.add(ccCode)
                    val codesList = dialogContext.resources.getStringArray(R.array.special_region_code)
                    var idx = codesList.indexOf(ccCode)
                    val name = if (idx >= 0) {
                        dialogContext.resources.getStringArray(R.array.special_region_name)[idx]
                    } else {
                        coords2[i].country
                    }
                    regionNames.add(name)
                }
            }
        }

        // Configuration.getLocales exists from API 24 (N); older versions read the single locale
        // field.
        val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Resources.getSystem().configuration.locales[0]
        } else {
            Resources.getSystem().configuration.locale
        }
        // This is -1 when the system country is not among the collected codes, and then the list
        // keeps its collected order.
        val current = codes.indexOf(locale.country)

        // The region of the system locale is listed first
        val names = ArrayList<String>()
        val codesFinal = ArrayList<String>()
        // Example: with codes [FR, JP, DE] and system country JP, the rows are JP's name, then
        // FR's, then DE's; codesFinal keeps the same order, so a row position maps to its code.
        if (current >= 0) {
            names.add(regionNames[current])
            codesFinal.add(codes[current])
        }
        val codesCount = codes.size
        for (i in 0 until codesCount) {
            if (i != current) {
                names.add(regionNames[i])
                codesFinal.add(codes[i])
            }
        }

        val listener = RegionItemClickListener(
            this, codesFinal, index, index2, point, flag
        )

        // With action 109 the flag chooses between the delete and add titles; any other action
        // gets the change title.
        val titleRes = if (action == 109) {
            if (flag) R.string.alert_dialog_title_delete_regions
            else R.string.alert_dialog_title_add_regions
        } else {
            R.string.alert_dialog_title_change_regions
        }
        val title = dialogContext.resources.getString(titleRes)
        setTitle(title)
        // The cancel label sits on the positive button. Its listener reaches onCancelButton with
        // the same arguments that a back-press cancel passes to onDismissCancel.
        setButton(
            DialogInterface.BUTTON_POSITIVE,
            dialogContext.resources.getString(android.R.string.cancel),
            RegionCancelButtonListener(
                this, action, index, index2, point, flag
            )
        )
        setOnCancelListener(
            RegionCancelListener(
                this, action, index, index2, point, flag
            )
        )

        val context: Context = dialogContext
        val listView: ListView = DialogUtils.createListView(context, "pContext", context)
        // When no codes were collected, the list view gets no adapter or click listener, so only
        // the cancel paths remain.
        if (names.size > 0) {
            val items = ArrayList(names)
            val adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, items)
            listView.adapter = adapter
            listView.isScrollingCacheEnabled = false
            listView.onItemClickListener = listener
        }
        setView(listView)
        show()
    }

    fun onItemChosen(codesFinal: ArrayList<String>, index: Int, index2: Int, point: LocationPoint?, flag: Boolean, position: Int) {
        push(103)
        val selectedList = getHistory()
        val selectedCode = codesFinal[position]
        (this@RegionSelectDialog.selectHost as MainActivity).onRegionSelected(selectedList, selectedCode, index, index2, point, flag)
        dismiss()
    }

    fun onCancelButton(action: Int, index: Int, index2: Int, point: LocationPoint?, flag: Boolean) {
        // onCancelButton and onDismissCancel run the same steps: pop, read the history, report
        // with the action, dismiss.
        pop()
        val selectedList = getHistory()
        (this@RegionSelectDialog.cancelHost as MainActivity).onRegionSelectionCanceled(selectedList, action, index, index2, point, flag)
        dismiss()
    }

    fun onDismissCancel(action: Int, index: Int, index2: Int, point: LocationPoint?, flag: Boolean) {
        pop()
        val selectedList = getHistory()
        (this@RegionSelectDialog.cancelHost as MainActivity).onRegionSelectionCanceled(selectedList, action, index, index2, point, flag)
        dismiss()
    }
}
