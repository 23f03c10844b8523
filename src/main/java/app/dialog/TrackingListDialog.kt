/*
 * Builds a picker from the tracking files in the app's files directory and reports the choice
 * through TrackingListListener.onFlagsResult. initialize keeps files with the tracking prefix and
 * data suffix and drops excludedName. It fills three parallel lists (display text, entry type,
 * file) at matching indices, so one tapped position indexes all three. Taps go through
 * TrackingListItemClickListener to onItemChosen, which pushes 124 onto the history before
 * reporting; the cancel handlers pop one entry instead. When no file matches and flagC is set
 * without flagB, the result is reported at once and the dialog is never shown.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.widget.ArrayAdapter
import util.ViewUtils
import com.telbedor.directiondistancemeter.R
import java.io.File
import java.util.Arrays

/**
 * Lists the saved tracking data files to choose from.
 * The chosen file path, or a cancel, is passed on to the callback.
 */
class TrackingListDialog(
    ctx: Context,
    list: ArrayList<*>?,
    flagA: Boolean,
    flagB: Boolean,
    flagC: Boolean,
    excludedName: String?,
    private val callback: TrackingListListener
): BaseDialog(ctx, list) {

    // Members
    companion object {
        const val defaultValue: Int = 0

        /**
         * Handles a click on a list entry.
         */
        @JvmStatic
        fun onItemChosen(
            dialog: TrackingListDialog,
            listContentTypes: ArrayList<Int?>,
            flagA: Boolean,
            flagB: Boolean,
            listContentFiles: ArrayList<File?>,
            which: Int
        ) {
            // Pushed before any callback so the reported history includes it; it is pushed even
            // for a type-0 entry, which returns below without dismissing.
            dialog.push(124)
            var itemType: Int? = listContentTypes[which]
            // Type 1 is a file entry and reports its path; type 2 is the default-route entry and
            // reports third flag true with no path; type 0 (no data) returns with the dialog still
            // open.
            if (itemType == null || itemType.toInt() != 1) {
                itemType = listContentTypes[which]
                if (itemType == null || itemType.toInt() != 2) {
                    return
                }
                dialog.callback.onFlagsResult(dialog.history, flagA, false, true, null)
            } else {
                dialog.callback.onFlagsResult(dialog.history, flagA, false,  flagB, listContentFiles[which]!!.path)
            }
            dialog.dismiss()
        }

        @JvmStatic
        fun onCancelClicked(dialog: TrackingListDialog, flagA: Boolean) {
            // Pops one history entry and reports second flag true, third flag false and no path,
            // just as onCancelChosen does.
            dialog.pop()
            dialog.callback.onFlagsResult(dialog.history, flagA, true, false, null)
            dialog.dismiss()
        }

        @JvmStatic
        fun onCancelChosen(dialog: TrackingListDialog, flagA: Boolean) {
            dialog.pop()
            dialog.callback.onFlagsResult(dialog.history, flagA, true, false, null)
            dialog.dismiss()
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
        val fileTypeKey = this.dialogContext.resources.getString(R.string.setting_data_file_type)
        ViewUtils.validateFileType(fileTypeKey)

        // Get default files folder
        val privateFolder = this.dialogContext.filesDir.path

        // Get files
        val files: Array<File> = File(privateFolder).listFiles()

        // Create list of saved files
        val listContent = ArrayList<File>()
        val listContentDisplay = ArrayList<String>()
        val listContentTypes = ArrayList<Int>()
        val listContentFiles = ArrayList<File?>()

        val comparator = LambdaComparator(FileComparator.newestFirstDefault, 3)
        // Sorting is skipped when zero or one file is found, since the order cannot change.
        if (files.size > 1) {
            Arrays.sort(files, comparator)
        }

        var i = 0
        while(i < files.size){
            if(files[i].isFile &&
                files[i].name.startsWith(this.dialogContext.resources.getString(R.string.file_prefix_tracking)) &&
                files[i].name.endsWith(this.dialogContext.resources.getString(R.string.setting_data_file_type_dat))){
                // A null or empty excludedName excludes nothing; otherwise only a file with
                // exactly that name is skipped.
                if(excludedName == null) {
                    listContent.add(files[i])
                } else if (excludedName.length > 0) {
                    if (files[i].name != excludedName) {
                        listContent.add(files[i])
                    }
                } else {
                    listContent.add(files[i])
                }
            }
            ++i
        }

        // Load the titles into the list
        if (listContent.size > 0) {
            // The default-route entry (type 2) goes first only when flagC is set and flagA and
            // flagB are not, so file entries then start at position 1.
            if (!flagA && !flagB && flagC) {
                listContentDisplay.add(dialogContext.resources.getString(R.string.key_route_guidance_default_route))
                listContentTypes.add(2)
                listContentFiles.add(null)
            }
            i = 0
            while (i < listContent.size) {
                listContentDisplay.add(
                    RecordStore.readTrack(
                listContent[i],
                    true
                )!!.title)
                listContentTypes.add(1)
                listContentFiles.add(listContent[i])
                ++i
            }
        } else if (flagC && !flagB){
            // With no files and flagC set without flagB, this reports straight away with flagB
            // (false here) as the first flag and true as the third, then returns without setTitle
            // or show, so nothing appears.
            this.callback.onFlagsResult(this.history, flagB, false, true, null)

            return
        } else {
            // In every other case with no files, one type-0 no-data entry is shown.
            listContentDisplay.add(dialogContext.resources.getString(R.string.tracking_list_no_data))
            listContentTypes.add(0)
            listContentFiles.add(null)
        }

        // Setup view container list
        val onItemClickListener = TrackingListItemClickListener(this@TrackingListDialog, listContentTypes, flagB, flagC, listContentFiles)

        // Setup dialog
        this.setTitle(this.dialogContext.resources.getString(R.string.key_route_guidance_list_title))
        // The positive slot carries the platform Cancel label.
        this.setButton(DialogInterface.BUTTON_POSITIVE, this.dialogContext.resources.getString(android.R.string.cancel),
            ButtonClickDispatcher(this@TrackingListDialog, flagB, 2)
        )
        this.setOnCancelListener(ButtonCancelDispatcher(this@TrackingListDialog, flagB, 2))

        val listView = DialogUtils.createListView(this.dialogContext, "pContext", this.dialogContext)
        if (listContentDisplay.size > 0) {
            val arrayAdapter = ArrayAdapter(
                this.dialogContext,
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
