package app.dialog

import android.content.Context

import com.telbedor.directiondistancemeter.MainActivity
import com.telbedor.directiondistancemeter.R

/**
 * Settings dialog offering the distance units of R.array.distance_unit_options. The chosen
 * position goes to MainActivity.onDistanceUnitSelected, which stores it; Cancel and back return to
 * SettingsListDialog.
 */
class DistanceUnitDialog(
    ctx: Context,
    list: ArrayList<Int>?,
    private val selectCallback: DistanceUnitOption,
    private val cancelCallback: DistanceUnitOption,
    private val backCallback: DistanceUnitOption
) : SettingsOptionDialog(ctx, list, R.string.textDistanceUnit, R.array.distance_unit_options, 3, 5, 7) {

    /**
     * The three callbacks may be the same object, and each is used for one action only.
     */
    companion object {
        @JvmStatic
        fun onUnitSelected(dialog: DistanceUnitDialog, index: Int) {
            // Throws ClassCastException unless selectCallback is a MainActivity. The index is
            // forwarded unchecked.
            dialog.choose { (dialog.selectCallback as MainActivity).onDistanceUnitSelected(it, index) }
        }

        /**
         * The Cancel button.
         */
        @JvmStatic
        fun onCancelDismissed(dialog: DistanceUnitDialog) {
            // Cancel and back differ only in which callback they pass to returnToSettings.
            dialog.returnToSettings(dialog.cancelCallback)
        }

        /**
         * Back or an outside touch.
         */
        @JvmStatic
        fun onCancelClicked(dialog: DistanceUnitDialog) {
            dialog.returnToSettings(dialog.backCallback)
        }
    }
}
