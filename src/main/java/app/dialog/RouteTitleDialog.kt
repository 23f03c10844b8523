/*
 * Asks for a route title in an editable field and reports the result through RouteTitleListener.
 * The constructor builds and shows the dialog, pre-filling the field with the title read from
 * filePath, or with the default title when the path is null, empty or unreadable. OK runs
 * validateAndSubmit, which keeps the dialog open on an empty or over-30-character name. Cancel and
 * back both go to applyAndDismiss, which reports the default title instead. Both closing paths
 * unwind the shared history by the origin rule and hide the keyboard, then call submitName, which
 * hands over the unwound history and dismisses.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.telbedor.directiondistancemeter.R
import util.ViewUtils
import java.io.File

class RouteTitleDialog(pContext: Context, list: ArrayList<*>?, filePath: String?, pSetRouteGuidanceTitle: RouteTitleListener) : BaseDialog(pContext, list) {
    companion object {
        const val DEFAULT_VALUE3 = 0
    }

    /**
     * Used only by submitName, the one place the listener is called.
     */
    private val titleCallback: RouteTitleListener

    init {
        var title: String
        // The default title is used for a null path, an empty path, or a route that
        // RecordStore.readRoute returns null for; otherwise the stored route's title pre-fills the
        // field.
        if (filePath == null) {
            title = dialogContext.getResources().getString(R.string.new_from_title_value)
        } else {
            if (filePath.length > 0) {
                val routeInfo = RecordStore.readRoute(File(filePath), true)
                if (routeInfo != null) {
                    title = routeInfo.getTitle()
                } else {
                    title = dialogContext.getResources().getString(R.string.new_from_title_value)
                }
            } else {
                title = dialogContext.getResources().getString(R.string.new_from_title_value)
            }
        }
        this.titleCallback = pSetRouteGuidanceTitle

        // origin takes the first match in the order 109, then 101, else 100. For example, history
        // [100, 101] gives 101. Only 101 changes how history is unwound on exit.
        val origins = this.getHistory()
        val origin = if (origins != null) {
            if (origins.indexOf(109) >= 0) {
                109
            } else if (origins.indexOf(101) >= 0) {
                101
            } else {
                100
            }
        } else {
            100
        }

        var availableTextView: TextView ?= null
        var layoutParams: ViewGroup.MarginLayoutParams
        // Gets no child views, so it only adds an empty strip tenDp high above the labels.
        var subLayout = LinearLayout(dialogContext)
        subLayout.setOrientation(LinearLayout.HORIZONTAL)
        var viewContext: Context
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DialogUtils.tenDp.toInt())
        subLayout.setLayoutParams(layoutParams)
        subLayout.setGravity(Gravity.CENTER)
        val availableTitle = dialogContext.getResources().getString(R.string.available_title)
        viewContext = dialogContext
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // setMargins takes pixels, so these margins are not scaled by screen density.
        layoutParams.setMargins(20, 10, 10, 0)
        availableTextView = TextView(viewContext)
        availableTextView.setText(availableTitle)
        availableTextView.setLayoutParams(layoutParams)
        ViewUtils.setTextAppearance(availableTextView, android.R.style.TextAppearance_Medium)
        availableTextView.setTextColor(DialogUtils.getCompatColor(R.color.poiNameDefaultColor))
        availableTextView.setGravity(Gravity.START)
        viewContext = dialogContext
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams.setMargins(20, 10, 10, 0)
        val fromAddressTextView = TextView(viewContext)
        fromAddressTextView.setText(dialogContext.getResources().getString(R.string.address))
        fromAddressTextView.setLayoutParams(layoutParams)
        ViewUtils.setTextAppearance(fromAddressTextView, android.R.style.TextAppearance_Medium)
        fromAddressTextView.setTextColor(DialogUtils.getCompatColor(R.color.poiNameDefaultColor))
        viewContext = dialogContext
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams.setMargins(30, 0, 10, 0)
        val nameEditText = EditText(viewContext)
        // The field starts with the title worked out above; reassigning title later for the dialog
        // caption does not change this text.
        nameEditText.setText(title)
        // Width is set in ems only; the 30-character length rule is checked in validateAndSubmit,
        // not by the field.
        nameEditText.setEms(7)
        nameEditText.setLayoutParams(layoutParams)
        ViewUtils.setTextAppearance(nameEditText, android.R.style.TextAppearance_Medium)
        nameEditText.setTextColor(DialogUtils.getCompatColor(R.color.poiNameDefaultColor))
        val mainLayout = LinearLayout(dialogContext)
        mainLayout.setOrientation(LinearLayout.VERTICAL)
        mainLayout.setLayoutParams(LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        mainLayout.setGravity(Gravity.CENTER)
        mainLayout.addView(subLayout)
        mainLayout.addView(availableTextView)
        mainLayout.addView(fromAddressTextView)
        mainLayout.addView(nameEditText)

        title = dialogContext.getResources().getString(R.string.new_from_title)
        this.setTitle(title)
        // The button's click handler from here is replaced after show(), so OK taps reach
        // validateAndSubmit instead of this listener.
        val buttonHandler = PlaceholderClickListener(11)
        this.setButton(DialogInterface.BUTTON_POSITIVE, dialogContext.getResources().getString(R.string.ok_caption), buttonHandler)
        // Cancel still reports a result: applyAndDismiss submits the default title with useDefault
        // true, whatever was typed.
        this.setButton(DialogInterface.BUTTON_NEGATIVE, dialogContext.getResources().getString(android.R.string.cancel), DialogInterface.OnClickListener { _, _ -> applyAndDismiss(origin, true, filePath, nameEditText) })
        this.setCancelable(true)
        // A back-press cancel takes the same path as the Cancel button.
        this.setOnCancelListener(DialogInterface.OnCancelListener { onDialogCancelled(origin, true, filePath, nameEditText) })
        this.setView(mainLayout)
        val window = this.getWindow()
        if (window != null) {
            window.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        }
        this.show()

        // The button exists only once the dialog is shown, so this must follow show(); setting the
        // view's own listener skips the automatic dismiss, letting an invalid name keep the dialog
        // open.
        this.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { validateAndSubmit(nameEditText, origin, true, filePath) }
    }

    /**
     * Delegates so a cancel reports exactly what the Cancel button does.
     */
    private fun onDialogCancelled(origin: Int, plus: Boolean, filePath: String?, nameEditText: EditText) {
        applyAndDismiss(origin, plus, filePath, nameEditText)
    }

    /**
     * With origin 101, entries are dropped back to the last 101 instead of removing only the top
     * one. Example: [101, 5, 6] becomes [101], whereas pop gives [101, 5].
     */
    private fun applyAndDismiss(origin: Int, plus: Boolean, filePath: String?, nameEditText: EditText) {
        if (origin == 101) {
            removeValue(101)
        } else {
            pop()
        }
        // Hides the soft keyboard of nameEditText through its window token before the dialog
        // closes.
        val imm: InputMethodManager = dialogContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(nameEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)
        submitDefaultName(filePath)
    }

    /**
     * Checks the raw length without trimming: 0 characters shows one toast, 31 or more shows the
     * other, and 1 to 30 is accepted, so a name of only spaces passes.
     */
    private fun validateAndSubmit(nameEditText: EditText, origin: Int, plus: Boolean, filePath: String?) {
        var valid = false
        if (nameEditText.getText().toString().length == 0) {
            val toast = Toast.makeText(dialogContext, dialogContext.getResources().getString(R.string.address_default_error_msg), Toast.LENGTH_LONG)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        } else if (nameEditText.getText().toString().length > 30) {
            val msg = dialogContext.getResources().getString(R.string.address_name_error_msg)
            // The message's %1 placeholder is filled with the 30-character limit by a plain text
            // replace, not by String.format.
            val message = msg.replace("%1", "30")
            val toast = Toast.makeText(dialogContext, message, Toast.LENGTH_LONG)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        } else {
            valid = true
        }
        if (valid) {
            // History is unwound only for a valid name; a rejected one leaves the history and the
            // dialog untouched so the user can retry.
            if (origin == 101) {
                removeValue(101)
            } else {
                pop()
            }
            val imm: InputMethodManager = dialogContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(nameEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)
            submitName(false, nameEditText.getText().toString(), filePath)
        }
    }

    /**
     * Reports the default title with useDefault true, whatever the field holds.
     */
    private fun submitDefaultName(filePath: String?) {
        val name = dialogContext.getResources().getString(R.string.new_from_title_value)
        submitName(true, name, filePath)
    }

    private fun submitName(useDefault: Boolean, name: String, filePath: String?) {
        // Read after the caller has unwound the history, so the listener gets the history in its
        // unwound state.
        val origins = this.getHistory()
        this.titleCallback.onItemsResolved(origins, useDefault, name, filePath)
        dismiss()
    }
}
