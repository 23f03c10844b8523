package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.widget.ArrayAdapter
import android.widget.ListView

import com.telbedor.directiondistancemeter.MainActivity
import com.telbedor.directiondistancemeter.R

/**
 * Settings dialog offering the direction notations of R.array.notation_position_options. The
 * chosen position goes to MainActivity.onNotationPositionSelected, which stores it; Cancel and
 * back return to SettingsListDialog. The callbacks must be MainActivity instances, since each is
 * cast to it.
 */
class NotationPositionDialog(
    ctx: Context,
    list: ArrayList<Int>?,
    private val selectCallback: DirectionNotationOption,
    private val cancelCallback: DirectionNotationOption
) : BaseDialog(ctx, list) {

    init {
        val lListView = ListView(mContext)
        lListView.setAdapter(ArrayAdapter(mContext, android.R.layout.simple_list_item_1, mContext.resources.getStringArray(R.array.notation_position_options)))
        lListView.setScrollingCacheEnabled(false)
        lListView.setOnItemClickListener(ItemClickListener3(this, 2))

        setTitle(mContext.resources.getString(R.string.textDisplayLanguage))
        setButton(DialogInterface.BUTTON_POSITIVE, mContext.resources.getString(android.R.string.cancel), DialogButtonListener(this, 4))
        setOnCancelListener(CancelDispatcher(this, 4))
        setView(lListView)
        show()
    }

    companion object {
        @JvmStatic
        fun onNotationPositionChosen(dialog: NotationPositionDialog, index: Int) {
            dialog.pop()
            (dialog.selectCallback as MainActivity).onNotationPositionSelected(dialog.getHistory(), index)
            dialog.dismiss()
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
            dialog.returnToSettings(dialog.cancelCallback)
        }
    }

    private fun returnToSettings(callback: DirectionNotationOption) {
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
