/*
 * Location listener shared by MainActivity (kind 0) and MapsActivity (any other kind). Each new
 * fix updates the owning activity. A disabled provider hands the fixed name "gps" to that
 * activity's recovery method, as does any status other than AVAILABLE below API level 29. Enabling
 * a provider only checks the argument.
 */
package app.dialog;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telbedor.directiondistancemeter.MainActivity;
import com.telbedor.directiondistancemeter.MapsActivity;

import kotlin.jvm.internal.Intrinsics;

public final class LocationChangeHandler implements LocationListener {
   public final int kind;
   final AppCompatActivity activity;

   public LocationChangeHandler(AppCompatActivity activity, int kind) {
      super();
      this.kind = kind;
      this.activity = activity;
   }

   @Override // android.location.LocationListener
   public final void onLocationChanged(Location location) {
      // For MainActivity the tracking state is updated and the display refreshed before
      // handleLocationChange receives the new fix.
      switch (this.kind) {
         case 0:
            Intrinsics.checkNotNullParameter(location, "pLocation");
            MainActivity mainActivity = (MainActivity)this.activity;
            MainActivity.updateTrackingState(mainActivity);
            MainActivity.refreshDisplay(mainActivity);
            MainActivity.handleLocationChange(mainActivity, location);
            return;
         // MapsActivity handles the fix first and refreshes its saved tracking afterwards.
         default:
            Intrinsics.checkNotNullParameter(location, "pLocation");
            MapsActivity mapsActivity = (MapsActivity)this.activity;
            MapsActivity.handleLocationChange(mapsActivity, location);
            MapsActivity.refreshSavedTracking(mapsActivity);
      }
   }

   @Override // android.location.LocationListener
   public final void onProviderDisabled(String provider) {
      switch (this.kind) {
         case 0:
            Intrinsics.checkNotNullParameter(provider, "pProvider");
            // "gps" is passed no matter which provider was disabled.
            MainActivity.handleProviderDisabled((MainActivity)this.activity, "gps");
            return;
         default:
            Intrinsics.checkNotNullParameter(provider, "pProvider");
            MapsActivity.restartLocationFor((MapsActivity)this.activity, "gps");
      }
   }

   @Override // android.location.LocationListener
   public final void onProviderEnabled(String provider) {
      switch (this.kind) {
         case 0:
            Intrinsics.checkNotNullParameter(provider, "pProvider");
            return;
         default:
            Intrinsics.checkNotNullParameter(provider, "pProvider");
      }
   }

   @Override // android.location.LocationListener
   public final void onStatusChanged(String provider, int status, Bundle extras) {
      switch (this.kind) {
         case 0:
            Intrinsics.checkNotNullParameter(provider, "pProvider");
            Intrinsics.checkNotNullParameter(extras, "pExtras");
            // Before API 29 a status other than AVAILABLE (2) is treated as a lost provider
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
               if (status != LocationProvider.AVAILABLE) {
                  MainActivity.handleProviderDisabled((MainActivity)this.activity, "gps");
               }
            }
            return;
         default:
            Intrinsics.checkNotNullParameter(provider, "pProvider");
            Intrinsics.checkNotNullParameter(extras, "pExtras");
            // Same rule as kind 0, except that "gps" goes to MapsActivity.restartLocationFor.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
               if (status != LocationProvider.AVAILABLE) {
                  MapsActivity.restartLocationFor((MapsActivity)this.activity, "gps");
               }
            }
      }
   }
}
