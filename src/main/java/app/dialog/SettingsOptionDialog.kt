package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.widget.ArrayAdapter
import android.widget.ListView

import com.telbedor.directiondistancemeter.MainActivity

/**
 * A settings dialog listing the strings of one array under a title. A row, the Cancel button and
 * back each reach the subclass through the dispatcher kinds given (ItemClickListener3,
 * DialogButtonListener and CancelDispatcher); the subclass hands a row to MainActivity with
 * [choose] and goes back to SettingsListDialog with [returnToSettings]. The callbacks must be
 * MainActivity instances, since each is cast to it.
 */
abstract class SettingsOptionDialog(
    ctx: Context,
    list: ArrayList<Int>?,
    titleId: Int,
    optionsId: Int,
    itemKind: Int,
    buttonKind: Int,
    cancelKind: Int
) : BaseDialog(ctx, list) {

    init {
        val lListView = ListView(dialogContext)
        // Row positions follow the string array order, so reordering the array changes what each
        // row means.
        lListView.setAdapter(ArrayAdapter(dialogContext, android.R.layout.simple_list_item_1, dialogContext.resources.getStringArray(optionsId)))
        lListView.setScrollingCacheEnabled(false)
        lListView.setOnItemClickListener(ItemClickListener3(this, itemKind))

        setTitle(dialogContext.resources.getString(titleId))
        // Cancel sits in the positive button slot, and no other button is added.
        setButton(DialogInterface.BUTTON_POSITIVE, dialogContext.resources.getString(android.R.string.cancel), DialogButtonListener(this, buttonKind))
        setOnCancelListener(CancelDispatcher(this, cancelKind))
        setView(lListView)
        // Constructing the dialog shows it.
        show()
    }

    /** Leaves the history as it was before this dialog, hands it to [store] and closes. */
    fun choose(store: (ArrayList<Int>?) -> Unit) {
        // pop() runs first, so store receives the history after the top entry is removed.
        pop()
        store(getHistory())
        dismiss()
    }

    fun returnToSettings(callback: Any) {
        pop()
        // A callback that is not a MainActivity throws ClassCastException here.
        val activity = callback as MainActivity
        SettingsListDialog(activity, getHistory(),
            activity, activity, activity, activity, activity, activity,
            activity, activity, activity, activity, activity, activity,
            activity, activity
        )
        // The new settings list is built before this dialog is dismissed.
        dismiss()
    }
}
