package app.dialog

import android.content.DialogInterface
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView

import com.telbedor.directiondistancemeter.MainActivity
import com.telbedor.directiondistancemeter.R

import java.util.ArrayList

/**
 * @param context the context
 * @param itemList list elements
 * @param activity callback to update current activity when a selection has been made
 * @param cancelHandler callback to update current activity when the dialog is cancelled
 */
class AutoUpdateDialog(context: MainActivity,
        itemList: ArrayList<Int>?,
        private val activity: MainActivity,
        private val cancelHandler: MainActivity
) : BaseDialog(context, itemList) {

    /**
     * The whole dialog is built and shown from the constructor, so creating an instance is enough
     * to display it.
     */
    init {
        val key = dialogContext.resources.getString(R.string.setting_auto_update_key)

        // Auto update counts as on unless the stored value is explicitly the off option, so a
        // missing setting reads as on.
        val isOn = !DialogUtils.isOptionSet(dialogContext, R.string.auto_update_value_off, key)

        /* Generate title and subtitle for each item (no icons) */
        val titleArray = arrayOf<String?>(
                // On
                DialogUtils.withSubtitle(if (isOn) dialogContext.resources.getString(R
                                .string.prompt_option_on)
                        else dialogContext.resources.getString(R.string.prompt_option_off),
                        dialogContext.resources.getString(R.string.prompt_info_option_on)
                ),
                // Off
                DialogUtils.withSubtitle(if (!isOn) dialogContext.resources.getString(R
                                .string.prompt_option_on)
                        else dialogContext.resources.getString(R.string.prompt_option_off),
                        dialogContext.resources.getString(R.string.prompt_info_option_off)
                ))

        /* Convert array to arraylist */
        val items = arrayListOf(*titleArray)
        // Position 0 is the On row and 1 the Off row; onItemSelected relies on this order of
        // titleArray.
        val itemClick = AdapterView.OnItemClickListener { _, _, position, _ ->
            onItemSelected(position)
        }

        /* Configure dialog */
        setTitle(dialogContext.resources.getString(R.string.prompt_option_auto_update_title))

        /* Add cancel button */
        val cancelLabel = dialogContext.resources.getString(android.R.string.cancel)
        // The positive button is labelled cancel and behaves like a cancel, reopening the settings
        // list instead of changing the setting.
        setButton(DialogInterface.BUTTON_POSITIVE, cancelLabel) { _, _ ->
            notifySelectionAsCurrent()
        }

        /* Return to the settings list when the dialog is cancelled */
        setOnCancelListener(object : DialogInterface.OnCancelListener {
            override fun onCancel(dialog: DialogInterface) {
                notifySelectionAsCurrent()
            }
        })

        /* Create the list of buttons to choose from */
        val listView: ListView = DialogUtils.createListView(dialogContext, "pContext", dialogContext)
        // With no items the list view is still installed, but it has no adapter or click listener.
        if (items.size > 0) {
            val list = ArrayList<String?>(items)
            listView.adapter = ArrayAdapter<String?>(dialogContext, android.R.layout.simple_list_item_1, list)
            listView.setScrollingCacheEnabled(false)
            listView.onItemClickListener = itemClick
        }

        // The list is set as the dialog content before show(), so it is present when the dialog
        // first appears.
        contentList = listView

        show()
    }

    /**
     * @param index index of currently selected item
     */
    fun onItemSelected(index: Int) {
        /* Reset the item mSelected state */
        pop()

        when (index) {
            // True and false match the On and Off rows; any other index only clears the selection
            // and dismisses.
            0 -> activity.onAutoUpdateSelected(getHistory(), true)

            1 -> activity.onAutoUpdateSelected(getHistory(), false)

        }

        dismiss()
    }

    /**
     * Notify the dialog selection as current
     */
    fun notifySelectionAsCurrent() {
        // The selection is cleared first so the settings list opens with the selection state
        // reset.
        pop()

        /* Pass the previous selected items */
        SettingsListDialog(cancelHandler, getHistory(), cancelHandler, cancelHandler,
                cancelHandler, cancelHandler,
                cancelHandler, cancelHandler,
                cancelHandler, cancelHandler,
                cancelHandler, cancelHandler,
                cancelHandler, cancelHandler,
                cancelHandler, cancelHandler)

        dismiss()
    }
}
