package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.widget.ArrayAdapter
import android.widget.ListView

import com.telbedor.directiondistancemeter.MainActivity
import com.telbedor.directiondistancemeter.R

/**
 * Settings dialog offering the consent modes of R.array.consent_mode_options. The chosen position
 * goes to MainActivity.onConsentModeSelected, which stores it; Cancel and back return to
 * SettingsListDialog. The callbacks must be MainActivity instances, since each is cast to it.
 */
class ConsentModeDialog(
    ctx: Context,
    list: ArrayList<Int>?,
    private val callback: ConsentModeOption
) : BaseDialog(ctx, list) {

    init {
        val lListView = ListView(mContext)
        lListView.setAdapter(ArrayAdapter(mContext, android.R.layout.simple_list_item_1, mContext.resources.getStringArray(R.array.consent_mode_options)))
        lListView.setScrollingCacheEnabled(false)
        lListView.setOnItemClickListener(ItemClickListener3(this, 8))

        setTitle(mContext.resources.getString(R.string.textConsentMode))
        setButton(DialogInterface.BUTTON_POSITIVE, mContext.resources.getString(android.R.string.cancel), DialogButtonListener(this, 14))
        setOnCancelListener(CancelDispatcher(this, 18))
        setView(lListView)
        show()
    }

    companion object {
        @JvmStatic
        fun onChoiceSelected(dialog: ConsentModeDialog, index: Int) {
            dialog.pop()
            (dialog.callback as MainActivity).onConsentModeSelected(dialog.getHistory(), index)
            dialog.dismiss()
        }

        /**
         * The Cancel button.
         */
        @JvmStatic
        fun onUsePreviousChoice(dialog: ConsentModeDialog) {
            dialog.returnToSettings(dialog.callback)
        }

        /**
         * Back or an outside touch.
         */
        @JvmStatic
        fun onUseDefaultChoice(dialog: ConsentModeDialog) {
            dialog.returnToSettings(dialog.callback)
        }
    }

    private fun returnToSettings(callback: ConsentModeOption) {
        pop()
        val activity = callback as MainActivity
        SettingsListDialog(activity, getHistory(),
            activity, activity, activity, activity, activity, activity,
            activity, activity, activity, activity, activity, activity,
            activity, activity
        )
        dismiss()
    }
}
