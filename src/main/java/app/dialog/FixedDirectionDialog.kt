/*
 * Builds and shows a dialog that asks for a direction in whole degrees and reports the outcome to
 * MainActivity.onTestDirectionEditFinished together with the dialog's history list. The
 * constructor lays out a label and a signed-number field preset to 0, shows the dialog, and only
 * then attaches the real click handlers to its three buttons. OK reports code 1 with the typed
 * angle. Cancel and back report code 0, and Default reports code 2, both with the resource default
 * direction. Each path that closes the dialog pops the history and hides the keyboard before
 * reporting and dismissing.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.text.InputType
import android.view.Gravity
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.telbedor.directiondistancemeter.Globals
import com.telbedor.directiondistancemeter.MainActivity
import com.telbedor.directiondistancemeter.R

class FixedDirectionDialog(pContext: Context, list: ArrayList<Int>?, pFinishedTestDirectionEdit: DirectionEditFinishedListener) : BaseDialog(pContext, list) {
    companion object {
        const val DEFAULT_VALUE2 = 0
    }

    /**
     * Each report casts this listener to MainActivity, so the dialog needs a MainActivity here.
     */
    private val finishedListener: DirectionEditFinishedListener

    init {
        this.finishedListener = pFinishedTestDirectionEdit

        val labelParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        labelParams.setMargins(20, 0, 10, 0)

        val directionTextView = TextView(dialogContext)
        directionTextView.setText(dialogContext.getResources().getString(R.string.direction_default_hint))
        // The one-argument setTextAppearance exists only from API 23, so API 22 and below use the
        // Context form.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            directionTextView.setTextAppearance(Globals.appContext, android.R.style.TextAppearance_Medium)
        } else {
            directionTextView.setTextAppearance(android.R.style.TextAppearance_Medium)
        }
        directionTextView.setLayoutParams(labelParams)
        directionTextView.setTextColor(DialogUtils.getCompatColor(R.color.poiNameDefaultColor))

        val editTextParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        editTextParams.setMargins(30, 0, 10, 0)

        val editText = EditText(dialogContext)
        // Starts at 0, so OK without any edit submits a direction of 0.
        editText.setText("0")
        editText.setEms(7)
        editText.setLayoutParams(editTextParams)
        // The signed flag allows a leading minus, which the accepted range of -360 to 360 needs.
        editText.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_CLASS_NUMBER)
        editText.setGravity(Gravity.END)
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            editText.setTextAppearance(Globals.appContext, android.R.style.TextAppearance_Medium)
        } else {
            editText.setTextAppearance(android.R.style.TextAppearance_Medium)
        }
        editText.setTextColor(DialogUtils.getCompatColor(R.color.poiNameDefaultColor))

        val directionLayout = LinearLayout(dialogContext)
        directionLayout.setOrientation(LinearLayout.VERTICAL)
        directionLayout.addView(directionTextView)
        directionLayout.addView(editText)

        val directionLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        directionLayoutParams.setMargins(30, 0, 10, 0)
        directionLayout.setLayoutParams(directionLayoutParams)

        val title = dialogContext.getResources().getString(R.string.direction_dialog_title)
        this.setTitle(title)
        // These shared kind-3 listeners do nothing; they only give AlertDialog its three buttons,
        // whose working handlers are set after show().
        val buttonHandler = PlaceholderClickListener(3)
        this.setButton(DialogInterface.BUTTON_POSITIVE, dialogContext.getResources().getString(R.string.ok_caption), buttonHandler)
        this.setButton(DialogInterface.BUTTON_NEGATIVE, dialogContext.getResources().getString(android.R.string.cancel), buttonHandler)
        this.setButton(DialogInterface.BUTTON_NEUTRAL, dialogContext.getResources().getString(R.string.default_direction_caption), buttonHandler)
        this.setCancelable(true)
        // Back or an outside touch reports the same result as Cancel.
        this.setOnCancelListener(DialogInterface.OnCancelListener { onCancelListener(editText) })
        this.setView(directionLayout)
        // getButton returns the buttons only once show() has created them, so the listeners below
        // must come after this call. Setting View listeners keeps AlertDialog from closing on
        // every click, which lets an invalid entry leave the dialog open.
        this.show()

        this.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { validateAndSubmit(editText) }

        this.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener { submitAndDismiss(editText) }

        this.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener { onNeutralClicked(editText) }
    }

    fun onCancelListener(editText: EditText) {
        submitAndDismiss(editText)
    }

    /**
     * Submits no value: it reports code 0 with the default direction.
     */
    fun submitAndDismiss(editText: EditText) {
        pop()
        val imm: InputMethodManager = dialogContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)
        reportCancel()
    }

    /**
     * On failure it shows a centered long toast and keeps the dialog open. For example, "-90"
     * reports -90, while "400" or "-" is rejected. toIntOrNull also rejects numbers beyond the Int
     * range, so the toInt() below cannot throw.
     */
    fun validateAndSubmit(editText: EditText) {
        var valid = false

        if (editText.getText().toString().length <= 0) {
            val toast = Toast.makeText(dialogContext, dialogContext.getResources().getString(R.string.null_direction_error_msg), Toast.LENGTH_LONG)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        } else {
            val angle = editText.getText().toString().toIntOrNull()
            if (angle == null || angle > 360 || angle < -360) {
                val toast = Toast.makeText(dialogContext, dialogContext.getResources().getString(R.string.invalid_direction_error_msg), Toast.LENGTH_LONG)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            } else {
                valid = true
            }
        }

        if (valid) {
            pop()
            val imm: InputMethodManager = dialogContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)
            reportDirection(1, editText.getText().toString().toInt())
        }
    }

    /**
     * Reports code 2 with the integer resource direction_default_value and ignores the typed text.
     */
    fun onNeutralClicked(editText: EditText) {
        pop()
        val imm: InputMethodManager = dialogContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)
        (this.finishedListener as MainActivity).onTestDirectionEditFinished(getHistory(), 2, dialogContext.getResources().getInteger(R.integer.direction_default_value))
        dismiss()
    }

    /**
     * getHistory() is read after the caller's pop(), and dismissal follows the report.
     */
    private fun reportDirection(code: Int, angle: Int) {
        (this.finishedListener as MainActivity).onTestDirectionEditFinished(getHistory(), code, angle)
        dismiss()
    }

    private fun reportCancel() {
        (this.finishedListener as MainActivity).onTestDirectionEditFinished(getHistory(), 0, dialogContext.getResources().getInteger(R.integer.direction_default_value))
        dismiss()
    }
}
