package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.telbedor.directiondistancemeter.R

/**
 * Full-screen, non-cancelable dialog with a progress bar and a loading message.
 */
class LoadingDialog(private val context: Context, cancellable: Boolean) {

    // Members
    private val contentView: View = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.dialog_progress, null)
    /**
     * These lookups run at construction, so the layout must hold all three ids or construction
     * throws.
     */
    private val layout: LinearLayout = contentView.findViewById<View>(R.id.Progress_LinearLayout_ProgressBar_Sub) as LinearLayout
    private val progressBar= contentView.findViewById<View>(R.id.Progress_Progress_Bar) as ProgressBar
    private val messageView = contentView.findViewById<View>(R.id.Progress_TextView_Message) as TextView

    /**
     * Set to null on dismiss, so a dismissed instance never shows again; create a new one instead.
     */
    private var dialog: Dialog?
    private var showing: Boolean = false

    // Constructor
    init {
        // This is the only Dialog made. Once dismiss() sets it to null, show() displays nothing.
        dialog = Dialog(context)

        showing = false

        // Window features must be requested before setContentView, so this comes first.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setContentView(contentView)
        // Back presses and outside taps never close it; only dismiss() does.
        dialog?.setCancelable(false)
    }

    // Public methods
    /**
     * Dismisses the dialog if it is showing; afterwards it cannot be shown again.
     */
    fun dismiss() {
        // showing guards against a double dismiss. The flag is cleared even when dialog is already
        // null.
        if (showing) {
            showing = false

            if (dialog != null) {
                dialog?.dismiss()
                dialog = null
            }
        }
    }

    /**
     * This only sets up the content views and does not display the dialog.
     */
    fun prepare(){
        layout.visibility = View.VISIBLE
        progressBar.visibility = View.VISIBLE
        messageView.visibility = View.VISIBLE
        messageView.text = context.resources.getString(R.string.dialog_loading)

        layout.invalidate()
    }

    fun show() {
        // A second show() while showing does nothing.
        if (!showing) {
            showing = true

            // After dismiss() this is null: showing turns true but nothing appears, and the next
            // dismiss() only clears the flag.
            if (dialog != null) {
                // The window attributes are changed after show(). MATCH_PARENT for both
                // width and height, so the window fills the screen. The transparent background
                // removes the default frame around the content.
                dialog!!.show()
                var window = dialog!!.window!!
                val lp = window.attributes
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.MATCH_PARENT

                window = dialog!!.window!!

                // The new size takes effect only once the attributes are assigned back to the
                // window.
                window.attributes = lp
                dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }
}
