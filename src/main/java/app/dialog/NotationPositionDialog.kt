package app.dialog

import android.content.Context

import com.telbedor.directiondistancemeter.MainActivity
import com.telbedor.directiondistancemeter.R

/**
 * Settings dialog offering the direction notations of R.array.notation_position_options. The
 * chosen position goes to MainActivity.onNotationPositionSelected, which stores it; Cancel and
 * back return to SettingsListDialog.
 */
class NotationPositionDialog(
    ctx: Context,
    list: ArrayList<Int>?,
    private val selectCallback: DirectionNotationOption,
    private val cancelCallback: DirectionNotationOption
) : SettingsOptionDialog(ctx, list, R.string.textDisplayLanguage, R.array.notation_position_options, 2, 4, 4) {

    companion object {
        @JvmStatic
        fun onNotationPositionChosen(dialog: NotationPositionDialog, index: Int) {
            // selectCallback is cast to MainActivity, so any other DirectionNotationOption throws
            // ClassCastException.
            dialog.choose { (dialog.selectCallback as MainActivity).onNotationPositionSelected(it, index) }
        }

        /**
         * The Cancel button.
         */
        @JvmStatic
        fun onDismissClicked(dialog: NotationPositionDialog) {
            dialog.returnToSettings(dialog.cancelCallback)
        }

        /**
         * Back or an outside touch.
         */
        @JvmStatic
        fun onCancelClicked(dialog: NotationPositionDialog) {
            // This is handled like the Cancel button, so every exit without a choice returns to
            // the settings list.
            dialog.returnToSettings(dialog.cancelCallback)
        }
    }
}
