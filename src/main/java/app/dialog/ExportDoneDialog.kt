package app.dialog

import android.content.Context
import android.content.DialogInterface

import com.telbedor.directiondistancemeter.R

/**
 * Tells that a track or route has been written to the chosen document. OK or back only close it.
 */
class ExportDoneDialog(pContext: Context) : BaseDialog(pContext, null) {
    init {
        setTitle(dialogContext.resources.getString(R.string.export_done_title))
        setMessage(dialogContext.resources.getString(R.string.export_done_message))
        // A null listener adds no action, and the button still closes the dialog.
        setButton(DialogInterface.BUTTON_POSITIVE, dialogContext.resources.getString(android.R.string.ok), null as DialogInterface.OnClickListener?)
        setCancelable(true)
        // Constructing the dialog also shows it.
        show()
    }
}
