package app.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telbedor.directiondistancemeter.MainActivity;
import com.telbedor.directiondistancemeter.MapsActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Broadcast receiver that dispatches on kind. Kind 0 refreshes map tracking. Kind 1 shows a
 * centred info toast on the map. Any other kind resets the record button image on MainActivity and
 * shows the same message.
 */
public final class MapReceiver extends BroadcastReceiver {
   public final int kind;
   final AppCompatActivity activity;

   public MapReceiver(AppCompatActivity activity, int kind) {
      super();
      this.kind = kind;
      this.activity = activity;
   }

   @Override // android.content.BroadcastReceiver
   public final void onReceive(Context context, Intent intent) {
      switch (this.kind) {
         case 0:
            MapsActivity.updateNowTracking((MapsActivity)this.activity);
            return;
         case 1:
            MapsActivity mapsActivity = (MapsActivity)this.activity;
            // The message is title, separator, template with %1 replaced by the formatted integer
            // resource, separator, and footer.
            String title = mapsActivity.getResources().getString(2131820590);
            int ignored = DialogUtils.NONE;
            String separator = DialogUtils.getLineSeparator();
            String template = mapsActivity.getResources().getString(2131820594);
            Intrinsics.checkNotNullExpressionValue(template, "resources.getString(R.string.CM_INFO_0025)");
            Toast toast = Toast.makeText(
               mapsActivity,
               TextUtils.concat(
                  title,
                  separator,
                  template.replace("%1", String.valueOf(mapsActivity.getResources().getInteger(2131361877))),
                  DialogUtils.getLineSeparator(),
                  mapsActivity.getResources().getString(2131820592)
               ),
               1
            );
            // 17 centres the toast, with no offset.
            toast.setGravity(17, 0, 0);
            toast.show();
            return;
         default:
            int ignoredValue = DialogUtils.NONE;
            MainActivity mainActivity = (MainActivity)this.activity;
            ImageView recordButton = MainActivity.getRecordButton(mainActivity);
            // The record button must already be set; if it is null an uninitialised-property error
            // is raised instead of a silent skip.
            if (recordButton != null) {
               DialogUtils.loadSampledImage(recordButton, 2131231212);
            } else {
               Intrinsics.throwUninitializedPropertyAccessException("mRecAndStop");
               throw null;
            }

            Toast stopToast = Toast.makeText(
               mainActivity,
               TextUtils.concat(
                  mainActivity.getResources().getString(2131820590),
                  DialogUtils.getLineSeparator(),
                  DialogUtils.getString(mainActivity, 2131820594, "resources.getString(R.string.CM_INFO_0025)").replace(
                     "%1", String.valueOf(mainActivity.getResources().getInteger(2131361877))
                  ),
                  DialogUtils.getLineSeparator(),
                  mainActivity.getResources().getString(2131820592)
               ),
               1
            );
            stopToast.setGravity(17, 0, 0);
            stopToast.show();
      }
   }
}
