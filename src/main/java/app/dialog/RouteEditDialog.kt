/*
 * Builds a dialog listing the route files saved in the app's private files folder, newest first by
 * the comparator, with each row showing the title read from the file itself. Three parallel lists
 * (label, type, file) share one index per row. When no file matches, they hold a single
 * placeholder row. Choosing a type-1 row passes that file's path and the dialog history to the
 * activity with a final flag of false. notifyNoData instead passes the no-data text with a flag of
 * true.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.widget.ArrayAdapter
import util.ViewUtils
import com.telbedor.directiondistancemeter.MainActivity
import com.telbedor.directiondistancemeter.R
import java.io.File
import java.util.Arrays

/**
 * The companion methods cast operation to MainActivity, so the callback passed in must be that
 * activity.
 */
class RouteEditDialog(
    ctx: Context,
    list: ArrayList<Int>?,
    private val operation: ConversionTargetCallback
) : BaseDialog(ctx, list) {

    // Members
    companion object {
        const val defaultValue: Int = 0

        /**
         * Handles a click on a list entry; a saved file is passed on to the activity.
         */
        @JvmStatic
        fun onItemChosen(
            dialog: RouteEditDialog,
            listContentTypes: ArrayList<Int?>,
            listContentFiles: ArrayList<File?>,
            index: Int
        ) {
            // The push runs before the type check, so it also happens when the click lands on the
            // placeholder row and returns early.
            dialog.push(117)
            val itemType: Int? = listContentTypes[index]
            // Only type 1 rows, which are real route files, continue. The placeholder row has type
            // 0.
            if (itemType == null || itemType.toInt() != 1) {
                return
            }

            // The history is read after the push above.
            val list: ArrayList<Int>? = dialog.getHistory()

            // The non-null assertion relies on init adding a non-null file at the same index as
            // every type 1 entry.
            val filePath = listContentFiles[index]!!.path

            (dialog.operation as MainActivity).onConversionTargetSelected(filePath , list, false)

            dialog.dismiss()
        }

        @JvmStatic
        fun onOkChosen(dialog: RouteEditDialog) {
            // OK and cancel share the no-data path.
            dialog.notifyNoData()
        }

        @JvmStatic
        fun onCancelChosen(dialog: RouteEditDialog) {
            dialog.notifyNoData()
        }
    }

    init {
        val fileTypeKey = dialogContext.resources.getString(R.string.setting_data_file_type)
        ViewUtils.validateFileType(fileTypeKey)

        // Get default files folder
        val privateFolder = dialogContext.filesDir.path
        // Get files
        val files: Array<File> = File(privateFolder).listFiles()
        // Create list of saved files
        val listContent = ArrayList<File>()
        // The row label, its type and its file are kept at the same index across these three
        // lists.
        val listContentDisplay = ArrayList<String>()
        val listContentTypes = ArrayList<Int>()
        val listContentFiles = ArrayList<File?>()

        // Sorting is skipped for zero or one file, where order cannot change.
        val comparator = LambdaComparator(FileComparator.newestFirst, 1)
        if (files.size > 1) {
            Arrays.sort(files, comparator)
        }

        var i = 0
        while(i < files.size){
            // A file is kept only if it is a regular file whose name has the route prefix and the
            // data-file suffix. The kept files stay in sorted order.
            if(files[i].isFile &&
                files[i].name.startsWith(dialogContext.resources.getString(R.string.file_prefix_route)) &&
                files[i].name.endsWith(dialogContext.resources.getString(R.string.setting_data_file_type_dat))
            ) {
                listContent.add(files[i])
            }
            ++i
        }
        // Load the titles into the list
        if (listContent.size > 0) {
            i = 0
            while (i < listContent.size) {
                // The shown label is the route title stored in the file, not the file name.
                listContentDisplay.add(RecordStore.readRoute(listContent[i], true)!!.title)
                listContentTypes.add(1)
                listContentFiles.add(listContent[i])
                i += 1
            }
        } else {
            // With no matching files, one placeholder row (type 0, null file) keeps the list
            // non-empty.
            listContentDisplay.add(dialogContext.resources.getString(R.string.chart_data_select_no_data))
            listContentTypes.add(0)
            listContentFiles.add(null)
        }
        // Setup view container list
        val onItemClickListener = ItemSelectListener(this@RouteEditDialog, listContentTypes, listContentFiles, 1)
        // Setup dialog
        this.setTitle(dialogContext.resources.getString(R.string.route_conversion_title))
        this.setMessage(dialogContext.resources.getString(R.string.key_route_guidance_list_no_select))
        this.setButton(DialogInterface.BUTTON_POSITIVE, dialogContext.resources.getString(android.R.string.cancel), DialogButtonListener(this@RouteEditDialog, 12))
        this.setOnCancelListener(CancelDispatcher(this@RouteEditDialog, 16))
        val listView = DialogUtils.createListView(dialogContext, "pContext", dialogContext)
        // This is always true, because one of the branches above always adds at least one row.
        if (listContentDisplay.size > 0) {
            // The clone gives the adapter its own copy of the labels.
            val arrayAdapter = ArrayAdapter(dialogContext, android.R.layout.simple_list_item_1, listContentDisplay.clone() as ArrayList<String>)
            listView.setAdapter(arrayAdapter)
            listView.setScrollingCacheEnabled(false)
            listView.setOnItemClickListener(onItemClickListener)
        }
        this.setView(listView)

        // Constructing the dialog also displays it.
        this.show()
    }
    /**
     * The history is popped first, then read, and the callback gets the no-data text in place of a
     * path, with the flag set to true.
     */
    private fun notifyNoData(){
        this.pop()

        val list: ArrayList<Int>? = this.getHistory()

        // The text comes from the same string resource as the placeholder row's label.
        val filePath: String = DialogUtils.getString(dialogContext, R.string.chart_data_select_no_data, "mContext.resources.getSt\u2026hart_data_select_no_data)")

        (operation as MainActivity).onConversionTargetSelected(filePath, list, true)

        this.dismiss()
    }
}
