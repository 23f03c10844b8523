package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView

import com.telbedor.directiondistancemeter.MainActivity
import com.telbedor.directiondistancemeter.R

import java.util.ArrayList

import util.ViewUtils

/**
 * @param context context from which dialog was launched
 * @param itemList The list of elements to add to this dialog
 * @param finishedChangeOutputFileType callback method for all selections
 */
class DataFileTypeDialog(context: Context,
        itemList: ArrayList<Int>?,
        private val finishedChangeOutputFileType: OutputFileTypeOption
) : BaseDialog(context, itemList) {

    /**
     * Both rows read the same setting key, and each shows on only when that key holds its own
     * option.
     */
    init {
        /* Key of the data file type setting */
        val fileTypeKey = dialogContext.resources.getString(R.string.setting_data_file_type)
        // An unset type (first start, after a reset) reads as KML, so a tap on GPX changes it.
        ViewUtils.validateFileType(fileTypeKey)

        /* Generate title and subtitle for each item (no icons) */
        val titleArray = arrayOf<String?>(
                DialogUtils.withSubtitle(if (DialogUtils.isOptionSet(dialogContext,
                                R.string.setting_data_file_type_option_kml, fileTypeKey))
                    dialogContext.resources.getString(R.string.prompt_option_on)
                else
                    dialogContext.resources.getString(R.string.prompt_option_off),
                        dialogContext.resources.getString(R.string.setting_data_file_type_option_kml)
                ),
                DialogUtils.withSubtitle(if (DialogUtils.isOptionSet(dialogContext,
                                R.string.setting_data_file_type_option_gpx, fileTypeKey))
                    dialogContext.resources.getString(R.string.prompt_option_on)
                else
                    dialogContext.resources.getString(R.string.prompt_option_off),
                        dialogContext.resources.getString(R.string.setting_data_file_type_option_gpx)
                )
        )

        /* Convert array to arraylist */
        val items = arrayListOf(*titleArray)
        // Position 0 is the KML row and 1 the GPX row, matching the titleArray order.
        val itemClick = AdapterView.OnItemClickListener { _, _, position, _ ->
            onOptionSelected(fileTypeKey, position)
        }

        /* Configure dialog */
        setTitle(dialogContext.resources.getString(R.string.prompt_option_data_file_type))

        /* Add cancel button */
        setButton(DialogInterface.BUTTON_POSITIVE,
                dialogContext.resources.getString(android.R.string.cancel)) { _, _ ->
            notifySelectionAsCurrent()
        }

        /* Report an unchanged file type when the dialog is cancelled */
        setOnCancelListener(object : DialogInterface.OnCancelListener {
            // A back press reports false, the same as the cancel button, so the output type counts
            // as unchanged.
            override fun onCancel(dialog: DialogInterface) {
                notifySelectionAsCurrent()
            }
        })

        /* Create the list of buttons to choose from */
        val listView: ListView = DialogUtils.createListView(dialogContext, "pContext", dialogContext)
        if (items.size > 0) {
            val list = ArrayList<String?>(items)
            listView.adapter = ArrayAdapter<String?>(dialogContext, android.R.layout.simple_list_item_1, list)
            listView.setScrollingCacheEnabled(false)
            listView.onItemClickListener = itemClick
        }

        contentList = listView
        show()
    }

    /**
     * Notify the dialog selection as current
     */
    fun notifySelectionAsCurrent() {
        /* Reset the item selected state */
        pop()
        /* Pass the current selections */
        (finishedChangeOutputFileType as MainActivity).onDataFileTypeSelected(getHistory(), false)
        // Dismissed only after the callback, so the activity gets the result while this dialog is
        // still open.
        dismiss()
    }

    /**
     * @param lDataFileType The data file type setting key
     * @param index The current item offset
     */
    fun onOptionSelected(lDataFileType: String, index: Int) {
        /* Reset the item selected state */
        pop()

        // Tapping a row reports true only when the other format was the stored one, meaning the
        // type actually changes; tapping the current type reports false.
        when (index) {
            0 -> if (!DialogUtils.isOptionSet(dialogContext, R.string
                            .setting_data_file_type_option_gpx, lDataFileType)) {
                (finishedChangeOutputFileType as MainActivity).onDataFileTypeSelected(getHistory(), false)
            } else {
                (finishedChangeOutputFileType as MainActivity).onDataFileTypeSelected(getHistory(), true)
            }

            1 -> if (!DialogUtils.isOptionSet(dialogContext, R.string
                            .setting_data_file_type_option_kml, lDataFileType)) {
                (finishedChangeOutputFileType as MainActivity).onDataFileTypeSelected(getHistory(), false)
            } else {
                (finishedChangeOutputFileType as MainActivity).onDataFileTypeSelected(getHistory(), true)
            }

        }

        // The dialog is dismissed even for an index outside 0 and 1, in which case no callback is
        // made.
        dismiss()
    }
}
