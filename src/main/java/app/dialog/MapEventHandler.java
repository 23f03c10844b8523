package app.dialog;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.telbedor.directiondistancemeter.MapsActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * One object serves every map callback for MapsActivity. Only onActivityResult uses kind: 0 means
 * import and anything else means export.
 */
public final class MapEventHandler
   implements ActivityResultCallback, GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraIdleListener {
   public final int kind;
   public final MapsActivity activity;

   public MapEventHandler(MapsActivity activity, int kind) {
      super();
      this.kind = kind;
      this.activity = activity;
   }

   @Override // androidx.activity.result.ActivityResultCallback
   public final void onActivityResult(Object result) {
      switch (this.kind) {
         case 0:
            MapsActivity.onImportResult(this.activity, (ActivityResult)result);
            return;
         default:
            MapsActivity.onExportResult(this.activity, (ActivityResult)result);
      }
   }

   @Override // com.google.android.gms.maps.GoogleMap.OnCameraIdleListener
   public final void onCameraIdle() {
      MapsActivity.updateCameraState(this.activity);
   }

   @Override // com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener
   public final void onCameraMoveStarted(int reason) {
      // The reason code from the map is passed through unchanged.
      MapsActivity.onRotationModeChanged(this.activity, reason);
   }

   @Override // com.google.android.gms.maps.GoogleMap.OnMapClickListener
   public final void onMapClick(LatLng latLng) {
      MapsActivity.handleMapTap(this.activity, latLng);
   }

   @Override // com.google.android.gms.maps.GoogleMap.OnMapLongClickListener
   public final void onMapLongClick(LatLng latLng) {
      MapsActivity.handleMapLongPress(this.activity, latLng);
   }

   @Override // com.google.android.gms.maps.GoogleMap.OnMarkerClickListener
   public final boolean onMarkerClick(Marker marker) {
      MapsActivity.onMarkerClicked(this.activity, marker);
      // Returning false leaves the map's default marker behaviour (info window and camera move) in
      // place after our handling.
      return false;
   }
}
