package com.telbedor.directiondistancemeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import app.dialog.RecordStore;

import java.io.File;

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
    public void aTrackGoesOnAfterAPauseAndIsSavedWhenFinished() {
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
    }
}
