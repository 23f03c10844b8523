/*
 * Forwards a view click to one of three actions picked by kind, with target holding the dialog the
 * action works on.
 */
package app.dialog;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click listener that dispatches on kind. Kinds 1 and 2 only dismiss their tracking dialog.
 */
public final class ClickHandler implements View.OnClickListener {
   public final int kind;
   public final Object target;

   public ClickHandler(Object target, int kind) {
      super();
      this.kind = kind;
      this.target = target;
   }

   @Override // android.view.View.OnClickListener
   public final void onClick(View view) {
      // Kind 0 delegates to CoordinateInputDialog.handleCancelClick, and any kind other than 0, 1
      // or 2 does nothing. The target must be the type its kind expects, or the cast throws
      // ClassCastException.
      switch (this.kind) {
         case 0:
            CoordinateInputDialog.handleCancelClick((CoordinateInputDialog)this.target);
            return;
         case 1:
            StartTrackingDialog startDialog = (StartTrackingDialog)this.target;
            int startType = StartTrackingDialog.ITEM_TYPE;
            Intrinsics.checkNotNullParameter(startDialog, "this$0");
            startDialog.dismiss();
            return;
         case 2:
            StopTrackingDialog stopDialog = (StopTrackingDialog)this.target;
            int stopType = StopTrackingDialog.ITEM_TYPE;
            Intrinsics.checkNotNullParameter(stopDialog, "this$0");
            stopDialog.dismiss();
            return;
      }
   }
}
