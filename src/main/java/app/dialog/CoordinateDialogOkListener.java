package app.dialog;

import android.content.DialogInterface;

/**
 * Button listener that forwards the captured coordinate dialog state to onCancelButton. The button
 * index is ignored.
 */
public final class CoordinateDialogOkListener implements DialogInterface.OnClickListener {
   public final CoordinateDialogBuilder dialog;
   public final int first;
   public final int second;
   public final int third;
   public final LocationPoint point;
   public final boolean flag;

   public CoordinateDialogOkListener(CoordinateDialogBuilder dialog, int first, int second, int third, LocationPoint point, boolean flag) {
      super();
      this.dialog = dialog;
      this.first = first;
      this.second = second;
      this.third = third;
      this.point = point;
      this.flag = flag;
   }

   @Override // android.content.DialogInterface.OnClickListener
   public final void onClick(DialogInterface dialogInterface, int which) {
      this.dialog.onCancelButton(this.first, this.second, this.third, this.point, this.flag);
   }
}
