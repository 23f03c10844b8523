/*
 * Broadcast receiver whose behaviour is picked by kind, without reading the intent. Kind 0
 * refreshes MapsActivity tracking, and kind 1 shows a centred long toast on MapsActivity. Any
 * other kind resets MainActivity's record button to its start image and shows the same toast text.
 * That text joins the info title, the CM_INFO_0025 template with %1 filled in from the
 * tracking_limit_hours resource, and the track-saved message, with line separators between them.
 */
package app.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telbedor.directiondistancemeter.MainActivity;
import com.telbedor.directiondistancemeter.MapsActivity;
import com.telbedor.directiondistancemeter.R;

import kotlin.jvm.internal.Intrinsics;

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
            String title = mapsActivity.getResources().getString(R.string.info_title);
            String separator = DialogUtils.getLineSeparator();
            // Example: if tracking_limit_hours is 12, every %1 in the template becomes "12", since
            // String.replace replaces all occurrences.
            String template = mapsActivity.getResources().getString(R.string.CM_INFO_0025);
            Intrinsics.checkNotNullExpressionValue(template, "resources.getString(R.string.CM_INFO_0025)");
            Toast toast = Toast.makeText(
               mapsActivity,
               TextUtils.concat(
                  title,
                  separator,
                  template.replace("%1", String.valueOf(mapsActivity.getResources().getInteger(R.integer.tracking_limit_hours))),
                  DialogUtils.getLineSeparator(),
                  mapsActivity.getResources().getString(R.string.info_track_saved)
               ),
               Toast.LENGTH_LONG
            );
            // Gravity.CENTER centres the toast, with no offset.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
         default:
            MainActivity mainActivity = (MainActivity)this.activity;
            // A null record button means MainActivity has not set it up yet, and this branch then
            // throws UninitializedPropertyAccessException naming mRecAndStop.
            ImageView recordButton = MainActivity.getRecordButton(mainActivity);
            if (recordButton != null) {
               // Restores the start drawable through DialogUtils.loadSampledImage.
               DialogUtils.loadSampledImage(recordButton, R.drawable.record_button_start);
            } else {
               Intrinsics.throwUninitializedPropertyAccessException("mRecAndStop");
               throw null;
            }

            // Builds the same message as kind 1, except that DialogUtils.getString fetches the
            // template here.
            Toast stopToast = Toast.makeText(
               mainActivity,
               TextUtils.concat(
                  mainActivity.getResources().getString(R.string.info_title),
                  DialogUtils.getLineSeparator(),
                  DialogUtils.getString(mainActivity, R.string.CM_INFO_0025, "resources.getString(R.string.CM_INFO_0025)").replace(
                     "%1", String.valueOf(mainActivity.getResources().getInteger(R.integer.tracking_limit_hours))
                  ),
                  DialogUtils.getLineSeparator(),
                  mainActivity.getResources().getString(R.string.info_track_saved)
               ),
               Toast.LENGTH_LONG
            );
            stopToast.setGravity(Gravity.CENTER, 0, 0);
            stopToast.show();
      }
   }
}
