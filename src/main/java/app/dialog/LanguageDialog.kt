package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView

import com.telbedor.directiondistancemeter.MainActivity
import com.telbedor.directiondistancemeter.R

import java.util.ArrayList

import settings.SettingsHelper

/**
 * @param context context from which dialog was launched
 * @param itemList The list of elements to add to this dialog
 * @param selectLanguage select language to perform when a language is selected
 * @param selectCancelLanguage select language to perform when the dialog has been cancelled
 */
class LanguageDialog(context: Context,
        itemList: ArrayList<Int>?,
        private val selectLanguage: LanguageSelectCallback,
        private val selectCancelLanguage: LanguageCancelOperation
) : BaseDialog(context, itemList) {

    init {
        /* Key of the language setting */
        val settingsKey = context.resources.getString(R
                .string.setting_language_key)
        // The number of language_labels entries bounds the loop below, so it must not exceed the
        // 13 titles or items[i] throws.
        val languageLabels = dialogContext.resources.getStringArray(R.array.language_labels)
        val titleArray = arrayOf<String?>(
                dialogContext.resources.getString(R.string.action_language_list0),
                dialogContext.resources.getString(R.string.action_language_list1),
                dialogContext.resources.getString(R.string.action_language_list2),
                dialogContext.resources.getString(R.string.action_language_list3),
                dialogContext.resources.getString(R.string.action_language_list4),
                dialogContext.resources.getString(R.string.action_language_list5),
                dialogContext.resources.getString(R.string.action_language_list6),
                dialogContext.resources.getString(R.string.action_language_list7),
                dialogContext.resources.getString(R.string.action_language_list8),
                dialogContext.resources.getString(R.string.action_language_list9),
                dialogContext.resources.getString(R.string.action_language_list10),
                dialogContext.resources.getString(R.string.action_language_list11),
                dialogContext.resources.getString(R.string.action_language_list12)
        )

        /* Convert array to arraylist */
        val items = arrayListOf(*titleArray)
        val rowTitles: MutableList<String?> = ArrayList()
        for (i in 0..<dialogContext.resources.getStringArray(R.array.language_labels).size) {
            // The row of the stored language (its position, as saved) shows as on.
            val isEnabled = (SettingsHelper.getStringSetting(settingsKey) == i.toString())
            rowTitles += DialogUtils.withSubtitle(if (isEnabled) dialogContext.resources.getString(R.string
                            .prompt_option_on)
                    else dialogContext.resources.getString(R.string.prompt_option_off),
                    languageLabels[i]
            )
        }
        // Positions follow the language_labels order, and the position is what gets saved as the
        // language.
        val itemClick = AdapterView.OnItemClickListener { _, _, position, _ ->
            onLanguageSelected(position)
        }

        /* Configure dialog */
        setTitle(context.resources.getString(R.string.prompt_option_language))

        /* Add cancel button */
        val cancelLabel: String? = context.resources.getString(android.R.string.cancel)
        // Cancel reopens the settings list without saving a language.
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
        val listView: ListView = DialogUtils.createListView(context, "pContext", context)
        // With no titles the list view is installed without an adapter or listener.
        if (rowTitles.size > 0) {
            val list: ArrayList<String?> = ArrayList(rowTitles)
            listView.adapter = ArrayAdapter<String?>(context, android.R.layout.simple_list_item_1, list)
            listView.setScrollingCacheEnabled(false)
            listView.onItemClickListener = itemClick
        }
        contentList = listView

        show()
    }

    /**
     * @param position position of currently selected item
     */
    fun onLanguageSelected(position: Int) {
        /* Reset the item selected state */
        pop()

        // Read after pop so the settings list receives the reset selection.
        val itemList = getHistory()
        /* Store the selected language index */
        (selectLanguage as MainActivity).saveLanguage(position.toString())
        /* Pass the current selections */
        SettingsListDialog(selectLanguage, itemList, selectLanguage, selectLanguage, selectLanguage, selectLanguage,
                selectLanguage, selectLanguage, selectLanguage, selectLanguage, selectLanguage,
                selectLanguage, selectLanguage, selectLanguage, selectLanguage, selectLanguage)
        dismiss()
    }

    /**
     * Notify the dialog selection as current
     */
    fun notifySelectionAsCurrent() {
        pop()
        /* Pass the previous selected items */
        val activity = selectCancelLanguage as MainActivity
        // Every callback slot of the settings list is filled with the same activity.
        SettingsListDialog(activity, getHistory(),
                activity, activity, activity, activity,
                activity, activity, activity,
                activity, activity, activity,
                activity, activity, activity,
                activity)
        dismiss()
    }
}
