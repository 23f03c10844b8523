/*
 * Lets the user set the title of a tracking record and reports the result through
 * onTrackingTitleSet. When pConfirm is true, the constructor first shows a separate confirmation
 * AlertDialog. From there, the companion functions either save the default title directly or
 * dismiss the confirmation and build the editor with showTitleDialog, which is the only place this
 * dialog calls show(). The editor pre-fills the title from the record file, checks the typed text
 * on its positive button, and sends that text with false. Other exits send the tracking_data
 * string with true. Every exit first updates the history, removing 101 in mode 101 and popping
 * otherwise, before getHistory() is read.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.TextViewCompat
import com.telbedor.directiondistancemeter.R
import java.io.File

/**
 * pFilePath may be null or empty; it is passed unchanged to every callback and is only read in
 * showTitleDialog. Within this class, pBottomOnly is read only for the editor's window gravity.
 */
class TrackingTitleDialog(pContext: Context, items: java.util.ArrayList<*>?, pBottomOnly: Boolean, pConfirm: Boolean, pFilePath: String?, private val pSetTrackingTitle: TitleCallback) : BaseDialog(pContext, items) {

    init {
        // The dialog mode is taken from the mode flags stored in the item list
        val itemList = this.getHistory()
        val mode = if (itemList == null) 100 else if (itemList.indexOf(109) >= 0) 109 else if (itemList.indexOf(101) >= 0) 101 else 100

        if (pConfirm) {
            // The confirmation is a separate AlertDialog. Its buttons and cancel listener receive
            // both it and this dialog, so the companion functions can dismiss it and carry on with
            // this one.
            val lConfirmAlertDialog = AlertDialog.Builder(dialogContext).create()
            lConfirmAlertDialog.setTitle(dialogContext.resources.getString(R.string.tracking_title_set))
            lConfirmAlertDialog.setMessage(dialogContext.resources.getString(R.string.tracking_title_confirm_caution1) + DialogUtils.getLineSeparator() + DialogUtils.getLineSeparator() + dialogContext.resources.getString(R.string.tracking_title_confirm_caution2))
            val positiveListener = TrackingTitleButtonListener(lConfirmAlertDialog, this, pBottomOnly, pFilePath, mode)
            // Both buttons use TrackingTitleButtonListener; the two instances differ only in the
            // order of their constructor arguments.
            val negativeListener = TrackingTitleButtonListener(this, mode, pBottomOnly, pFilePath, lConfirmAlertDialog)
            lConfirmAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE, dialogContext.resources.getString(android.R.string.ok), positiveListener)
            lConfirmAlertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, dialogContext.resources.getString(android.R.string.cancel), negativeListener)
            lConfirmAlertDialog.setCancelable(true)
            lConfirmAlertDialog.setOnCancelListener(DialogCancelListenerWithText(this, mode, pBottomOnly, pFilePath, lConfirmAlertDialog, 2))
            lConfirmAlertDialog.show()
        }
        else {
            // Without confirmation, the editor is built and shown straight away.
            showTitleDialog(mode, pFilePath, pBottomOnly)
        }
    }

    companion object {

        @JvmField
        val DEFAULT_MODE = 0

        @JvmStatic
        fun onConfirmDialogCancelled(pDialog: TrackingTitleDialog, pMode: Int, pBottomOnly: Boolean, pFilePath: String?, pConfirmDialog: AlertDialog) {
            pDialog.saveTrackingTitle(pMode, pBottomOnly, pFilePath, pConfirmDialog)
        }

        @JvmStatic
        fun onConfirmDialogAccept(pMode: Int, pConfirmDialog: AlertDialog, pDialog: TrackingTitleDialog, pFilePath: String?, pBottomOnly: Boolean) {
            pDialog.saveTrackingTitle(pMode, pBottomOnly, pFilePath, pConfirmDialog)
        }

        @JvmStatic
        fun onTitleEditorConfirm(pDialog: TrackingTitleDialog, pTitleArea: EditText, pMode: Int, pBottomOnly: Boolean, pFilePath: String?) {
            // Validation runs before any history change, so a rejected title leaves both history
            // and dialog untouched for another try. Empty text or text over 30 characters shows a
            // centered long toast. Example: 30 characters pass, 31 fail, and %1 in the error
            // message becomes 30.
            var bPass = true

            if (pTitleArea.text.toString().isEmpty()) {
                val toast = Toast.makeText(pDialog.dialogContext, pDialog.dialogContext.resources.getString(R.string.tracking_no_title), Toast.LENGTH_LONG)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
                bPass = false
            }
            else if (pTitleArea.text.toString().length > 30) {
                val toast = Toast.makeText(pDialog.dialogContext, pDialog.dialogContext.resources.getString(R.string.CM_ERR_0180).replace("%1", 30.toString()), Toast.LENGTH_LONG)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
                bPass = false
            }

            if (bPass) {
                // Only a valid title gets here: the history is updated, then the typed text is
                // reported with false.
                if (pMode == 101) {
                    pDialog.removeValue(101)
                }
                else {
                    pDialog.pop()
                }

                // The keyboard is hidden through the field's window token before dismiss() removes
                // the dialog's window.
                val imm = pDialog.dialogContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(pTitleArea.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

                pDialog.pSetTrackingTitle.onTrackingTitleSet(pDialog.getHistory(), false, pTitleArea.text.toString(), pFilePath)
                pDialog.dismiss()
            }
        }

        @JvmStatic
        fun onEditorOkClick(pDialog: TrackingTitleDialog, pMode: Int, pBottomOnly: Boolean, pFilePath: String?, pTitleArea: EditText) {
            pDialog.saveEditedTitle(pMode, pBottomOnly, pFilePath, pTitleArea)
        }

        @JvmStatic
        fun onEditorAltClick(pDialog: TrackingTitleDialog, pMode: Int, pBottomOnly: Boolean, pFilePath: String?, pTitleArea: EditText) {
            pDialog.saveEditedTitle(pMode, pBottomOnly, pFilePath, pTitleArea)
        }

        @JvmStatic
        fun onConfirmDialogCancel(pMode: Int, pConfirmDialog: AlertDialog, pDialog: TrackingTitleDialog, pFilePath: String?, pBottomOnly: Boolean) {
            pConfirmDialog.dismiss()
            pDialog.showTitleDialog(pMode, pFilePath, pBottomOnly)
        }
    }

    private fun saveTrackingTitle(pMode: Int, pBottomOnly: Boolean, pFilePath: String?, dialog: AlertDialog) {
        // Mode 101 removes the value 101 instead of popping. getHistory() is read after that
        // change, and only the passed confirmation dialog is dismissed.
        if (pMode == 101) {
            removeValue(101)
        }
        else {
            pop()
        }

        pSetTrackingTitle.onTrackingTitleSet(getHistory(), true, DialogUtils.getString(dialogContext, R.string.tracking_data, "mContext.resources.getSt\u2026g(R.string.tracking_data)"), pFilePath)
        dialog.dismiss()
    }

    /**
     * Same history update and default title as saveTrackingTitle, but it hides the keyboard for
     * the edit field and dismisses this dialog instead.
     */
    private fun saveEditedTitle(pMode: Int, pBottomOnly: Boolean, pFilePath: String?, pEditText: EditText) {
        if (pMode == 101) {
            removeValue(101)
        }
        else {
            pop()
        }

        val imm = dialogContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(pEditText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        pSetTrackingTitle.onTrackingTitleSet(getHistory(), true, DialogUtils.getString(dialogContext, R.string.tracking_data, "mContext.resources.getSt\u2026g(R.string.tracking_data)"), pFilePath)
        dismiss()
    }

    private fun showTitleDialog(pMode: Int, pFilePath: String?, pBottomOnly: Boolean) {
        // Pre-fill rule: a non-empty path is read with RecordStore.readTrack and its title is
        // used. A null result, a null path or an empty path all fall back to tracking_data.
        var sTitle = ""

        if (pFilePath != null && pFilePath.isNotEmpty()) {
            val meta = RecordStore.readTrack(File(pFilePath), true)

            sTitle = if (meta != null) {
                meta.getTitle()
            }
            else {
                dialogContext.resources.getString(R.string.tracking_data)
            }
        }
        else {
            sTitle = dialogContext.resources.getString(R.string.tracking_data)
        }

        // A fixed-height horizontal spacer at the top of the vertical layout, with its height
        // taken from DialogUtils.tenDp.
        val topViewLayout = LinearLayout(dialogContext)
        topViewLayout.orientation = LinearLayout.HORIZONTAL
        topViewLayout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DialogUtils.tenDp.toInt())
        topViewLayout.gravity = Gravity.CENTER

        val topTextString = DialogUtils.getString(dialogContext, R.string.tracking_title_message, "mContext.resources.getSt\u2026g_tracking_title_message)")
        var layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        // setMargins takes pixels, so 20, 10, 10 and 0 are not scaled for screen density.
        layoutParams.setMargins(20, 10, 10, 0)
        val topText = TextView(dialogContext)
        topText.text = topTextString
        topText.layoutParams = layoutParams
        TextViewCompat.setTextAppearance(topText, android.R.style.TextAppearance_Medium)
        topText.setTextColor(DialogUtils.getCompatColor(R.color.colorPrimaryText))
        topText.gravity = Gravity.START
        // Each view gets its own LayoutParams instance, so changing one view's margins cannot
        // affect another.
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        layoutParams.setMargins(20, 10, 10, 0)
        val subTopText = TextView(dialogContext)
        subTopText.text = dialogContext.resources.getString(R.string.tracking_title)
        subTopText.layoutParams = layoutParams
        TextViewCompat.setTextAppearance(subTopText, android.R.style.TextAppearance_Medium)
        subTopText.setTextColor(DialogUtils.getCompatColor(R.color.colorPrimaryText))
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        layoutParams.setMargins(30, 0, 10, 0)
        val lTitleArea = EditText(dialogContext)
        lTitleArea.setText(sTitle)
        lTitleArea.setEms(7)
        lTitleArea.layoutParams = layoutParams
        TextViewCompat.setTextAppearance(lTitleArea, android.R.style.TextAppearance_Medium)
        lTitleArea.setTextColor(DialogUtils.getCompatColor(R.color.colorPrimaryText))
        // Children are stacked in this order: spacer, message, label, edit field.
        val topLayout = LinearLayout(dialogContext)
        topLayout.orientation = LinearLayout.VERTICAL
        topLayout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        topLayout.gravity = Gravity.CENTER
        topLayout.addView(topViewLayout)
        topLayout.addView(topText)
        topLayout.addView(subTopText)
        topLayout.addView(lTitleArea)

        setTitle(dialogContext.resources.getString(R.string.contents_title))
        // The positive button's click handler is replaced after show() so the dialog stays open on invalid input
        val placeholderListener = PlaceholderClickListener(12)
        setButton(DialogInterface.BUTTON_POSITIVE, dialogContext.resources.getString(R.string.contents_change), placeholderListener)
        setButton(DialogInterface.BUTTON_NEGATIVE, dialogContext.resources.getString(android.R.string.cancel), EditTextClickListener(pMode, 1, lTitleArea, this, pFilePath, pBottomOnly))
        setCancelable(true)
        setOnCancelListener(DialogCancelListenerWithText(this, pMode, pBottomOnly, pFilePath, lTitleArea, 1))
        setView(topLayout)

        // Anchored to the bottom only when pBottomOnly is true; otherwise the default placement is
        // kept.
        if (window != null && pBottomOnly) {
            window?.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        }

        show()
        // getButton() returns null until show() has created the buttons, so this line must come
        // after show(). A listener set directly on the Button also bypasses the dialog's automatic
        // dismiss, leaving onTitleEditorConfirm to decide when to close.
        getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(EditTextViewClickListener(pMode, 1, lTitleArea, this, pFilePath, pBottomOnly))
    }
}
