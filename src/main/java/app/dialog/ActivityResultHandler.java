/*
 * Forwards each activity result, cast to ActivityResult, to one static MainActivity handler picked
 * by kind, and passes that handler the activity stored at construction.
 */
package app.dialog;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.telbedor.directiondistancemeter.MainActivity;

public final class ActivityResultHandler implements ActivityResultCallback {
   public final int kind;
   public final MainActivity activity;

   public ActivityResultHandler(MainActivity activity, int kind) {
      super();
      this.kind = kind;
      this.activity = activity;
   }

   @Override // androidx.activity.result.ActivityResultCallback
   public final void onActivityResult(Object result) {
      // Kinds 0 to 3 go to onOpenResult, onImportResult, onSaveResult and onCreateResult in that
      // order; any other value, including a negative one, falls to onExportResult.
      switch (this.kind) {
         case 0:
            MainActivity.onOpenResult(this.activity, (ActivityResult)result);
            return;
         case 1:
            MainActivity.onImportResult(this.activity, (ActivityResult)result);
            return;
         case 2:
            MainActivity.onSaveResult(this.activity, (ActivityResult)result);
            return;
         case 3:
            MainActivity.onCreateResult(this.activity, (ActivityResult)result);
            return;
         default:
            MainActivity.onExportResult(this.activity, (ActivityResult)result);
      }
   }
}
