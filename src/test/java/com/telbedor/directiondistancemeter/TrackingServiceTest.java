package com.telbedor.directiondistancemeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.app.Notification;
import android.app.NotificationManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Polyline;

import app.dialog.RecordStore;
import settings.SettingsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dialog.Track;

@RunWith(RobolectricTestRunner.class)
public class TrackingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A fresh, accurate GPS fix, handed to the fused client through the location stand-in. */
    private void fix(double pLatitude, double pLongitude) {
        // one fix a second, as the service asks
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Location lLocation = new Location(LocationManager.GPS_PROVIDER);
        lLocation.setLatitude(pLatitude);
        lLocation.setLongitude(pLongitude);
        lLocation.setAccuracy(5f);
        lLocation.setTime(System.currentTimeMillis());
        lLocation.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(lLocation);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTrackGoesOnAfterAPauseIsSavedWhenFinishedAndShownAgainFromItsFile() {
        TrackingService lService = Robolectric.setupService(TrackingService.class);
        lService.startTracking("walk");
        shadowOf(Looper.getMainLooper()).idle();
        // the foreground notification posts to a channel that exists
        Notification lNotification = shadowOf(lService).getLastForegroundNotification();
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(lNotification.getChannelId()));

        fix(35.0, 139.0);
        lService.pause();
        lService.startTracking("walk");
        fix(35.0002, 139.0);
        Track lTrack = lService.finishSession();

        assertEquals(2, lTrack.getPointCount());
        File[] lFiles = app.getFilesDir().listFiles();
        assertEquals(1, lFiles.length);
        assertEquals(2, RecordStore.w(lFiles[0], false).getPointCount());

        // the saved file shown again on the map: its line and its distance row
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SettingsHelper.setStringSetting(app.getString(R.string.setting_rotation_key), app.getString(R.string.rotation_needle));
        SettingsHelper.setStringSetting(app.getString(R.string.setting_distance_unit_key), app.getString(R.string.unit_metric_big));
        Intent lIntent = new Intent(app, MapsActivity.class);
        lIntent.putExtra(app.getString(R.string.extra_saved_track_path), lFiles[0].getPath());
        MapsActivity lActivity = Robolectric.buildActivity(MapsActivity.class, lIntent).setup().get();
        List<Polyline> lLines = new ArrayList<>();
        ((SupportMapFragment) lActivity.getSupportFragmentManager().findFragmentById(R.id.MAPS_Container_Map))
                .getMapAsync(googleMap -> lLines.addAll(googleMap.getPolylines()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, lLines.size());
        assertEquals(35.0002, lLines.get(0).getPoints().get(1).latitude, 1e-6);
        TextView lDistance = lActivity.findViewById(R.id.MAPS_TextView_Saved_MovingDistance);
        assertEquals(View.VISIBLE, lDistance.getVisibility());
        assertTrue(lDistance.getText().toString(), lDistance.getText().toString().contains("22"));
    }
}
