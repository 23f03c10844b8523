/*
 * Cancel listener that passes its dialog and code to CoordinateSelectionDialog.onCancelClick, so
 * cancelling the dialog rolls back the history just as the cancel button does.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DialogCancelHandler implements DialogInterface.OnCancelListener {
   public final CoordinateSelectionDialog dialog;
   public final int code;

   public DialogCancelHandler(CoordinateSelectionDialog dialog, int code) {
      super();
      this.dialog = dialog;
      this.code = code;
   }

   @Override // android.content.DialogInterface.OnCancelListener
   public final void onCancel(DialogInterface dialogInterface) {
      CoordinateSelectionDialog.onCancelClick(this.dialog, this.code);
   }
}
