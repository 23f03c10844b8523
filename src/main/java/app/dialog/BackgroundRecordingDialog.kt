/*
 * Shows a list dialog with two save-tracking choices and reports the chosen one to MainActivity.
 * Each choice is labeled by whether its authority key is granted. The constructor builds the rows,
 * installs the listeners and shows the dialog, so creating it is enough. The static companion
 * functions are the entry points: onItemChosen passes true for row 0 and false for row 1 to
 * onAdministratorAuthoritySelected, while onOkChosen and onCancelChosen both reopen
 * SettingsListDialog. Every path calls pop() before reading the history and dismisses the dialog
 * last.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.widget.ArrayAdapter
import com.telbedor.directiondistancemeter.MainActivity
import com.telbedor.directiondistancemeter.R

class BackgroundRecordingDialog(
    ctx: Context,
    list: ArrayList<Int>?,
    private val callback: AuthoritySelectCallback,
    private val cancelCallback: DialogMarkerSixteen

):BaseDialog(ctx, list) {

    init {
        // Read once and passed to both authority checks below.
        val adminAuth =
            DialogUtils.getString(dialogContext, R.string.caps_administrator_authority_key, "mContext.resources.getSt\u2026inistrator_authority_key)")

        // Row 0 pairs the track-save text with an authority or no-authority subtitle, picked by
        // the position key.
        val saveActivityData = DialogUtils.withSubtitle(if(DialogUtils.isAuthorityGranted(dialogContext, R.string.caps_position_authority_key, adminAuth)){
                dialogContext.resources.getString(R.string.hard_authority)
            }else{
                dialogContext.resources.getString(R.string.hard_no_authority)
            },
            dialogContext.resources.getString(R.string.key_track_save))

        // Row 1 does the same for the no-pause text, using the activity key instead.
        val saveActivityDataWithoutPause =
            DialogUtils.withSubtitle(
                if(DialogUtils.isAuthorityGranted(dialogContext, R.string.caps_activity_authority_key, adminAuth)){
                    dialogContext.resources.getString(R.string.hard_authority)
                }else{
                    dialogContext.resources.getString(R.string.hard_no_authority)
                },
                dialogContext.resources.getString(R.string.key_track_save_no_pause)
            )

        val arrayList = arrayListOf(saveActivityData, saveActivityDataWithoutPause)

        val onItemClickListener = ItemClickListener3(this@BackgroundRecordingDialog , 0)

        this.setTitle(dialogContext.resources.getString(R.string.key_track_alter_title))
        // The positive button slot carries the platform Cancel label.
        this.setButton(DialogInterface.BUTTON_POSITIVE, dialogContext.resources.getString(android.R.string.cancel), DialogButtonListener(this@BackgroundRecordingDialog , 0))
        this.setOnCancelListener(CancelDispatcher(this@BackgroundRecordingDialog , 0))
        val listView = DialogUtils.createListView(dialogContext, "pContext", dialogContext)

        if (arrayList.size > 0) {
            // The adapter gets a shallow copy of the row list, cast unchecked to a list of
            // strings.
            val arrayAdapter = ArrayAdapter(dialogContext, android.R.layout.simple_list_item_1, arrayList.clone() as ArrayList<String>)

            listView.setAdapter(arrayAdapter)

            listView.setScrollingCacheEnabled(false)

            listView.setOnItemClickListener(onItemClickListener)
        }

        this.setView(listView)

        this.show()

    }

    companion object {
        @JvmStatic
        fun onOkChosen(dialog: BackgroundRecordingDialog) {
            dialog.cancelAuthorityChange()
        }

        @JvmStatic
        fun onItemChosen(dialog: BackgroundRecordingDialog, index: Int) {

            dialog.pop()
            val callback: AuthoritySelectCallback = dialog.callback
            val list: ArrayList<Int>?

            when (index) {
                0 -> {
                    // Both rows pass the history left after pop(); only the boolean differs.
                    list = dialog.history
                    (callback as MainActivity).onAdministratorAuthoritySelected(list, true)
                }

                1 -> {
                    list = dialog.history
                    (callback as MainActivity).onAdministratorAuthoritySelected(list, false)
                }

                else -> {}
            }
            // Reached for any index, so an index other than 0 or 1 just closes the dialog.
            dialog.dismiss()
        }

        @JvmStatic
        fun onCancelChosen(dialog: BackgroundRecordingDialog) {
            dialog.cancelAuthorityChange()
        }
    }

    private fun cancelAuthorityChange() {
        this.pop()
        //退出的時候需要返回上個頁面
        val settingsCallback: DialogMarkerSixteen = cancelCallback
        val list: ArrayList<Int>? = this.getHistory()
        // cancelCallback must be a MainActivity, or this cast throws ClassCastException.
        val activity = settingsCallback as MainActivity
        // The activity fills the context and all fourteen callback slots of SettingsListDialog.
        SettingsListDialog(activity, list,
            activity, activity, activity, activity, activity, activity,
            activity, activity, activity, activity, activity, activity,
            activity, activity
        )
        this.dismiss()
    }
}
