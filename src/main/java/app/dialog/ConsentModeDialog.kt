package app.dialog

import android.content.Context

import com.telbedor.directiondistancemeter.MainActivity
import com.telbedor.directiondistancemeter.R

/**
 * Settings dialog offering the consent modes of R.array.consent_mode_options. The chosen position
 * goes to MainActivity.onConsentModeSelected, which stores it; Cancel and back return to
 * SettingsListDialog.
 */
class ConsentModeDialog(
    ctx: Context,
    list: ArrayList<Int>?,
    private val callback: ConsentModeOption
) : SettingsOptionDialog(ctx, list, R.string.textConsentMode, R.array.consent_mode_options, 8, 14, 18) {

    companion object {
        /**
         * The index is the tapped position in R.array.consent_mode_options and is forwarded
         * unchecked.
         */
        @JvmStatic
        fun onChoiceSelected(dialog: ConsentModeDialog, index: Int) {
            // Throws ClassCastException unless the callback is a MainActivity.
            dialog.choose { (dialog.callback as MainActivity).onConsentModeSelected(it, index) }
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
            // Same as the Cancel button: both pass the single callback.
            dialog.returnToSettings(dialog.callback)
        }
    }
}
