/*
 * Click listener for the cancel button of the region dialog. It holds the action code, both
 * indexes, the point and the flag given at construction. On a click it hands them unchanged to
 * RegionSelectDialog.onCancelButton, whichever button fired.
 */
package app.dialog;

import android.content.DialogInterface;

public final class RegionCancelButtonListener implements DialogInterface.OnClickListener {
   public final RegionSelectDialog dialog;
   public final int action;
   public final int index;
   public final int index2;
   public final LocationPoint point;
   public final boolean flag;

   public RegionCancelButtonListener(RegionSelectDialog dialog, int action, int index, int index2, LocationPoint point, boolean flag) {
      super();
      this.dialog = dialog;
      this.action = action;
      this.index = index;
      this.index2 = index2;
      this.point = point;
      this.flag = flag;
   }

   @Override // android.content.DialogInterface.OnClickListener
   public final void onClick(DialogInterface dialogInterface, int which) {
      this.dialog.onCancelButton(this.action, this.index, this.index2, this.point, this.flag);
   }
}
