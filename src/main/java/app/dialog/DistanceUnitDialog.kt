package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.widget.ArrayAdapter
import android.widget.ListView

import com.telbedor.directiondistancemeter.MainActivity
import com.telbedor.directiondistancemeter.R

/**
 * Settings dialog offering the distance units of R.array.distance_unit_options. The chosen
 * position goes to MainActivity.onDistanceUnitSelected, which stores it; Cancel and back return to
 * SettingsListDialog. The callbacks must be MainActivity instances, since each is cast to it.
 */
class DistanceUnitDialog(
    ctx: Context,
    list: ArrayList<Int>?,
    private val selectCallback: DistanceUnitOption,
    private val cancelCallback: DistanceUnitOption,
    private val backCallback: DistanceUnitOption
) : BaseDialog(ctx, list) {

    init {
        val lListView = ListView(mContext)
        lListView.setAdapter(ArrayAdapter(mContext, android.R.layout.simple_list_item_1, mContext.resources.getStringArray(R.array.distance_unit_options)))
        lListView.setScrollingCacheEnabled(false)
        lListView.setOnItemClickListener(ItemClickListener3(this, 3))

        setTitle(mContext.resources.getString(R.string.textDistanceUnit))
        setButton(DialogInterface.BUTTON_POSITIVE, mContext.resources.getString(android.R.string.cancel), DialogButtonListener(this, 5))
        setOnCancelListener(CancelDispatcher(this, 7))
        setView(lListView)
        show()
    }

    companion object {
        @JvmStatic
        fun onUnitSelected(dialog: DistanceUnitDialog, index: Int) {
            dialog.pop()
            (dialog.selectCallback as MainActivity).onDistanceUnitSelected(dialog.getHistory(), index)
            dialog.dismiss()
        }

        /**
         * The Cancel button.
         */
        @JvmStatic
        fun onCancelDismissed(dialog: DistanceUnitDialog) {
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

    private fun returnToSettings(callback: DistanceUnitOption) {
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
