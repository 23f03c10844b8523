/*
 * Button listener that ignores which button was pressed and passes its dialog and code to
 * CoordinateSelectionDialog.onNegativeClick, which performs the same history rollback as
 * cancelling.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DialogDismissHandler implements DialogInterface.OnClickListener {
   public final CoordinateSelectionDialog dialog;
   public final int code;

   public DialogDismissHandler(CoordinateSelectionDialog dialog, int code) {
      super();
      this.dialog = dialog;
      this.code = code;
   }

   @Override // android.content.DialogInterface.OnClickListener
   public final void onClick(DialogInterface dialogInterface, int which) {
      CoordinateSelectionDialog.onNegativeClick(this.dialog, this.code);
   }
}
