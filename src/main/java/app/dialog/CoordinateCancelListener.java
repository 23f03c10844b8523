package app.dialog;

import android.content.DialogInterface;

/**
 * Cancel listener that forwards the captured coordinate dialog state to onDismissCancel, so the
 * back key behaves like the button.
 */
public final class CoordinateCancelListener implements DialogInterface.OnCancelListener {
   public final CoordinateDialogBuilder dialog;
   public final int first;
   public final int second;
   public final int third;
   public final LocationPoint point;
   public final boolean flag;

   public CoordinateCancelListener(CoordinateDialogBuilder dialog, int first, int second, int third, LocationPoint point, boolean flag) {
      super();
      this.dialog = dialog;
      this.first = first;
      this.second = second;
      this.third = third;
      this.point = point;
      this.flag = flag;
   }

   @Override // android.content.DialogInterface.OnCancelListener
   public final void onCancel(DialogInterface dialogInterface) {
      this.dialog.onDismissCancel(this.first, this.second, this.third, this.point, this.flag);
   }
}
