/*
 * Listener for a cancel of the region dialog, by back or an outside touch rather than by its
 * button. It forwards the stored action, indexes, point and flag unchanged to
 * RegionSelectDialog.onDismissCancel.
 */
package app.dialog;

import android.content.DialogInterface;

public final class RegionCancelListener implements DialogInterface.OnCancelListener {
   public final RegionSelectDialog dialog;
   public final int action;
   public final int index;
   public final int index2;
   public final LocationPoint point;
   public final boolean flag;

   public RegionCancelListener(RegionSelectDialog dialog, int action, int index, int index2, LocationPoint point, boolean flag) {
      super();
      this.dialog = dialog;
      this.action = action;
      this.index = index;
      this.index2 = index2;
      this.point = point;
      this.flag = flag;
   }

   @Override // android.content.DialogInterface.OnCancelListener
   public final void onCancel(DialogInterface dialogInterface) {
      this.dialog.onDismissCancel(this.action, this.index, this.index2, this.point, this.flag);
   }
}
