package app.dialog

import android.content.Context
import app.dialog.ChoiceItemClickListener as ListItemClickListener2
import android.widget.ArrayAdapter
import util.ViewUtils
import com.telbedor.directiondistancemeter.R
import java.io.File
import java.util.Arrays

/**
 * Lists the saved tracking data files to choose from.
 * The chosen file path, or a cancel, is passed on to the callback.
 */
class ChoiceDialog(
    ctx: Context,
    list: ArrayList<*>?,
    flagA: Boolean,
    flagB: Boolean,
    flagC: Boolean,
    excludedName: String?,
    private val callback: MultiFlagCallback
): BaseDialog(ctx, list) {

    // Members
    companion object {
        const val defaultValue: Int = 0

        /**
         * Handles a click on a list entry.
         */
        @JvmStatic
        fun onItemChosen(
            dialog: ChoiceDialog,
            listContentTypes: ArrayList<Int?>,
            flagA: Boolean,
            flagB: Boolean,
            listContentFiles: ArrayList<File?>,
            which: Int
        ) {
            val safeDialog = dialog
            safeDialog.push(124)
            // Type 1 is a file, and its path is reported. Type 2 is the default route entry,
            // reported with a null path and the last flag true. The type-0 placeholder is ignored,
            // and the dialog stays open.
            var itemType: Int? = listContentTypes[which]
            if (itemType == null || itemType.toInt() != 1) {
                itemType = listContentTypes[which]
                if (itemType == null || itemType.toInt() != 2) {
                    return
                }
                safeDialog.callback.onFlagsResult(safeDialog.history, flagA, false, true, null)
            } else {
                safeDialog.callback.onFlagsResult(safeDialog.history, flagA, false,  flagB, listContentFiles[which]!!.path)
            }
            safeDialog.dismiss()
        }

        @JvmStatic
        fun onCancelClicked(dialog: ChoiceDialog, flagA: Boolean) {
            val safeDialog = dialog
            safeDialog.pop()
            safeDialog.callback.onFlagsResult(safeDialog.history, flagA, true, false, null)
            safeDialog.dismiss()
        }

        @JvmStatic
        fun onCancelChosen(dialog: ChoiceDialog, flagA: Boolean) {
            val safeDialog = dialog
            safeDialog.pop()
            safeDialog.callback.onFlagsResult(safeDialog.history, flagA, true, false, null)
            safeDialog.dismiss()
        }
    }

    init {
        this.initialize(flagA, flagB, flagC, excludedName)
    }
    // Private methods
    /**
     * Setup choice dialog; files named [excludedName] are left out.
     */
    private fun initialize(
        flagA: Boolean,
        flagB: Boolean,
        flagC: Boolean,
        excludedName: String?
    ) {
        val fileTypekey = this.mContext.resources.getString(R.string.setting_data_file_type)
        ViewUtils.validateFileType(fileTypekey)

        // Get default files folder
        val private_folder = this.mContext.filesDir.path

        // Get files
        val file: Array<File> = File(private_folder).listFiles()

        // Create list of saved files
        val listContent = ArrayList<File>()
        val listContentDisplay = ArrayList<String>()
        val listContentTypes = ArrayList<Int>()
        val listContentFiles = ArrayList<File?>()

        // Sorted newest first with the default file comparator; sorting is skipped for fewer than
        // two files.
        val comparator = LambdaComparator(FileComparator.newestFirstDefault, 3)
        if (file.size > 1) {
            Arrays.sort(file, comparator)
        }

        var i = 0
        while(i < file.size){
            // Only regular files matching the resource prefix and the data file suffix are
            // considered.
            if(file[i].isFile &&
                file[i].name.startsWith(this.mContext.resources.getString(R.string.file_prefix_tracking)) &&
                file[i].name.endsWith(this.mContext.resources.getString(R.string.setting_data_file_type_dat))){
                // A null or empty excludedName keeps every file. Otherwise only the file whose
                // name matches exactly is dropped.
                if(excludedName == null) {
                    listContent.add(file[i])
                } else if (excludedName.length > 0) {
                    if (file[i].name != excludedName) {
                        listContent.add(file[i])
                    }
                } else {
                    listContent.add(file[i])
                }
            }
            ++i
        }

        // Load the titles into the list
        if (listContent.size > 0) {
            // The default route entry is added only when flagA and flagB are false and flagC is
            // true. It comes first, so position 0 maps to type 2 and the files shift down by one.
            if (!flagA && !flagB && flagC) {
                listContentDisplay.add(mContext.resources.getString(R.string.key_route_guidance_default_route))
                listContentTypes.add(2)
                listContentFiles.add(null)
            }
            i = 0
            while (i < listContent.size) {
                // Every listed file must load a report, because a null result throws here.
                listContentDisplay.add(
                    RecordStore.w(
                listContent[i],
                    true
                )!!.title)
                listContentTypes.add(1)
                listContentFiles.add(listContent[i])
                i = ++i
            }
        } else if (flagC && !flagB){
            this.callback.onFlagsResult(this.history, flagB, false, true, null)

            return
        } else {
            // Otherwise a single type-0 placeholder is shown, so the list is never empty.
            listContentDisplay.add(mContext.resources.getString(R.string.tracking_list_no_data))
            listContentTypes.add(0)
            listContentFiles.add(null)
        }

        // Setup view container list
        val onItemClickListener = ListItemClickListener2(this@ChoiceDialog, listContentTypes, flagB, flagC, listContentFiles)

        // Setup dialog
        this.setTitle(this.mContext.resources.getString(R.string.key_route_guidance_list_title))
        this.setButton(0xFFFFFFFF.toInt(), this.mContext.resources.getString(android.R.string.cancel),
            ButtonClickDispatcher(this@ChoiceDialog, flagB, 2)
        )
        this.setOnCancelListener(ButtonCancelDispatcher(this@ChoiceDialog, flagB, 2))

        val listView = DialogUtils.createListView(this.mContext, "pContext", this.mContext)
        if (listContentDisplay.size > 0) {
            val arrayAdapter = ArrayAdapter(
                this.mContext,
                android.R.layout.simple_list_item_1,
                listContentDisplay.clone() as ArrayList<String>
            )
            listView.setAdapter(arrayAdapter)
            listView.setScrollingCacheEnabled(false)
            listView.setOnItemClickListener(onItemClickListener)
        }
        this.setView(listView)

        this.show()
    }
}
