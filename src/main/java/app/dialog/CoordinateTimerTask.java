/*
 * Each time the Timer runs it, posts onLocationWaitTick of MainActivity (kind 0) or of
 * MapsActivity (any other kind) to the given Handler, so the tick runs on the handler's thread
 * rather than the timer's.
 */
package app.dialog;

import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.telbedor.directiondistancemeter.MainActivity;
import com.telbedor.directiondistancemeter.MapsActivity;

import java.util.TimerTask;

public final class CoordinateTimerTask extends TimerTask {
   public static final int NONE = 0;
   public final int kind;
   final Handler handler;
   final AppCompatActivity activity;

   public CoordinateTimerTask(Handler handler, AppCompatActivity activity, int kind) {
      super();
      this.kind = kind;
      this.handler = handler;
      this.activity = activity;
   }

   @Override // java.util.TimerTask
   public final void run() {
      // Hands the periodic work over to the handler's thread
      switch (this.kind) {
         // The stored activity must match the kind, or the cast throws ClassCastException on the
         // timer thread.
         case 0:
            MainActivity mainActivity = (MainActivity)this.activity;
            this.handler.post(mainActivity::onLocationWaitTick);
            return;
         default:
            MapsActivity mapsActivity = (MapsActivity)this.activity;
            this.handler.post(mapsActivity::onLocationWaitTick);
      }
   }
}
