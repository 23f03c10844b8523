/*
 * Checks the map screen's search, zoom and my-location buttons and the compass's needle and ring
 * modes under Robolectric. Geocoder answers are supplied by a shadow backed by a static name
 * table, and sensor readings are fed as SensorEvents to the listeners of the shadow SensorManager,
 * advancing the main looper's clock between readings. MapsActivity is started as MainActivity
 * leaves things: location granted, needle rotation and metric units set, and a fix at 35, 139. A
 * second surface shadow is installed only for one test, in which the compass gets its surface
 * before its layout. Each test pauses its resumed screens afterwards, so that timers do not post
 * into the next test.
 */
package com.telbedor.directiondistancemeter;

import static com.telbedor.directiondistancemeter.JobSteps.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.GoogleMap;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSurfaceView;

import settings.SettingsHelper;

/** The map screen's buttons (job 5) and the compass with its two settings (job 6). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapAndCompassJobsTest.ShadowPlaceGeocoder.class)
public class MapAndCompassJobsTest {
    @After
    public void leaveTheScreens() {
        JobSteps.pauseResumedScreens();
    }

    /**
     * Taken from RuntimeEnvironment when the test instance is made, so it is the application of
     * the current test run.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The platform's geocoding service: answers a place name with the places it knows by that name. */
    @Implements(Geocoder.class)
    public static class ShadowPlaceGeocoder {
        /**
         * Static, because Robolectric creates the shadow instances itself, so a test reaches this
         * table only through the class; the search test fills it before starting the map.
         */
        static final Map<String, Address> PLACES = new HashMap<>();

        @Implementation
        protected void getFromLocationName(String locationName, int maxResults, Geocoder.GeocodeListener listener) {
            // An unknown name answers with an empty list, which the map screen reports in a
            // snackbar.
            Address place = PLACES.get(locationName);
            listener.onGeocode(place == null ? Collections.emptyList() : Collections.singletonList(place));
        }
    }

    @Before
    public void asMainActivityLeavesIt() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The same needle rotation and metric units as
        // JobSteps.grantLocationAndSetNeedleAndMetric; they are written here directly.
        SettingsHelper.setStringSetting(app.getString(R.string.setting_rotation_key), app.getString(R.string.rotation_needle));
        SettingsHelper.setStringSetting(app.getString(R.string.setting_distance_unit_key), app.getString(R.string.unit_metric_big));
        // Without these two sensors, getDefaultSensor in sense would find nothing, and the events
        // would have no sensor to carry.
        sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
    }

    @Test
    public void mapButtonsSearchZoomAndReturnToMyLocation() {
        Address tower = new Address(Locale.JAPAN);
        tower.setLatitude(35.6586);
        tower.setLongitude(139.7454);
        ShadowPlaceGeocoder.PLACES.put("Tokyo Tower", tower);
        MapsActivity activity = startMap();
        GoogleMap map = map(activity);

        search(activity, "Tokyo Tower");
        assertEquals(35.6586, map.getCameraPosition().target.latitude, 1e-9);
        // The camera moves exactly onto the geocoded address, to within 1e-9 degrees.
        assertEquals(139.7454, map.getCameraPosition().target.longitude, 1e-9);

        search(activity, "Nowhere");
        // snackbar_text is the Material library's id for a snackbar's message view.
        TextView message = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertTrue(message.getText().toString().startsWith(app.getString(R.string.error_search_no_result)));

        float zoom = map.getCameraPosition().zoom;
        tap(activity, R.id.MAPS_ImageView_ZoomIn);
        assertEquals(zoom + 1, map.getCameraPosition().zoom, 1e-6);
        tap(activity, R.id.MAPS_ImageView_ZoomOut);
        tap(activity, R.id.MAPS_ImageView_ZoomOut);
        // One step in and two steps out give a zoom one level below where it started.
        assertEquals(zoom - 1, map.getCameraPosition().zoom, 1e-6);

        tap(activity, R.id.MAPS_ImageView_Location);
        // The location button brings the camera back to the fix that startMap fed, 35, 139.
        assertEquals(35.0, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(139.0, map.getCameraPosition().target.longitude, 1e-9);
    }

    @Test
    public void compassFollowsTheSensorOrTheAdjustedDirectionInTheChosenOrientation() {
        // startMain also binds TrackingService, which the main screen needs before it can be used
        // for the settings later in this test.
        MainActivity main = startMain(); // first start: the direction setting follows the sensor
        MapsActivity activity = startMap();
        SmallNeedle needle = activity.findViewById(R.id.MAPS_ImageView_Bearing);
        GoogleMap map = map(activity);
        faceEast();
        // Facing east still gives an angle of 0 in needle mode, because that mode keeps the map
        // north-up whatever the phone's heading.
        assertEquals(0f, needle.getAngle(), 0f); // needle mode: the map stays north-up

        tap(activity, R.id.MAPS_ImageView_Bearing); // ring mode: the map and its needle turn with the phone
        faceEast();
        // In ring mode the easterly heading turns both the needle and the camera bearing to 90°,
        // within half a degree.
        assertEquals(90f, needle.getAngle(), 0.5f);
        assertEquals(90f, map.getCameraPosition().bearing, 0.5f);

        tap(activity, R.id.MAPS_ImageView_Bearing); // back to needle mode: north-up again
        assertEquals(0f, needle.getAngle(), 0f);
        assertEquals(0f, map.getCameraPosition().bearing, 0f);

        // settings: map orientation (row 0) set to ring, direction adjusted to 45 degrees
        main.findViewById(R.id.MAIN_Button_Menu).performClick();
        clickRow(2);
        clickRow(0);
        // Settings is main menu row 2, its row 0 is map orientation, and row 1 of that list is
        // ring; the change also reaches the main screen's compass.
        clickRow(1);
        assertEquals(app.getString(R.string.rotation_ring), SettingsHelper.getStringSetting(app.getString(R.string.setting_rotation_key)));
        assertFalse(((SurfaceCompassView) main.findViewById(R.id.MAIN_SurfaceCompassView)).isNeedleMode());
        // The direction row is found by its dialog title text, not by its position.
        clickRow(rowOf(app.getString(R.string.direction_dialog_title)));
        AlertDialog direction = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText angle = viewsOf(direction.getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(0);
        angle.setText("45");
        direction.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A full idle of the main looper lets the dialog's positive action run before the setting
        // is read.
        idle();
        assertEquals(45, SettingsHelper.getIntSetting(app.getString(R.string.setting_direction_key)));

        // A fresh map screen reads the new settings; a tap is still needed to switch it from
        // needle to ring mode.
        activity = startMap();
        needle = activity.findViewById(R.id.MAPS_ImageView_Bearing);
        tap(activity, R.id.MAPS_ImageView_Bearing);
        faceEast();
        // With the direction adjusted to 45, the needle shows exactly 45 even though the sensors
        // read east (90).
        assertEquals(45f, needle.getAngle(), 0f);
    }

    /** The system's surface under the compass: one canvas at a time, free again once it is posted. */
    @Implements(SurfaceView.class)
    public static class ShadowOneCanvasSurfaceView extends ShadowSurfaceView {
        /**
         * Volatile because the compass locks and posts off the test thread, and the test reads
         * posted while polling.
         */
        volatile boolean locked;
        volatile int posted;
        final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                // A second lock while a canvas is still out is answered with null, so the compass
                // has to cope with a surface it cannot draw on yet.
                if (locked) {
                    return null;
                }
                locked = true;
                // Each canvas is a fixed 1080x1920 bitmap, whatever the view's size, since only
                // the number of posts is checked.
                return new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
                locked = false;
                posted++;
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    @Test
    @Config(shadows = ShadowOneCanvasSurfaceView.class)
    public void theCompassIsDrawnWhenItsSurfaceCameBeforeItsLayout() throws Exception {
        grantLocationAndBindTrackingService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        SurfaceCompassView compass = controller.get().findViewById(R.id.MAIN_SurfaceCompassView);
        ShadowOneCanvasSurfaceView surface = Shadow.extract(compass);
        // Only create has run, so the compass gets its surface while its size is still zero by
        // zero.
        surface.holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 0, 0); // the view has no size yet
        // Real time, not looper time, because the compass draws off the main looper and has to
        // meet the unsized surface before the layout arrives.
        Thread.sleep(300);
        controller.start().resume().visible();
        idle();
        // Waits up to 5 s (50 tries of 100 ms) for the first frame drawn after the layout.
        for (int i = 0; i < 50 && surface.posted == 0; i++) {
            Thread.sleep(100);
        }
        // The compass is told its surface is gone, so it stops drawing before the activity is
        // paused.
        compass.surfaceDestroyed(surface.holder);
        controller.pause(); // ends the fix-wait timer, whose thread would post into the next test
        assertTrue(surface.posted > 0);
    }

    // The phone turned from just east of south to just west of it: the needle and map turn the short way, past south.
    @Test
    public void compassTurnsTheShortWayPastSouth() {
        startMain();
        MapsActivity activity = startMap();
        SmallNeedle needle = activity.findViewById(R.id.MAPS_ImageView_Bearing);
        tap(activity, R.id.MAPS_ImageView_Bearing); // ring mode
        for (int reading = 0; reading < 70; reading++) {
            // Sixty readings at 178° let the heading settle just east of south; the last ten jump
            // to 182°, just west of it.
            double heading = Math.toRadians(reading < 60 ? 178 : 182);
            sense(Sensor.TYPE_ACCELEROMETER, 0f, 9.81f, 0f);
            // Same field strength as faceEast, turned about the vertical axis: at 90° this gives x
            // = -30 and z = 0, and at 178° it gives x ≈ -1.05 and z ≈ 30.0.
            sense(Sensor.TYPE_MAGNETIC_FIELD, (float) (-30 * Math.sin(heading)), -40f, (float) (-30 * Math.cos(heading)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (reading >= 60) {
                // Checked on each of the last ten readings: an angle whose size stays above 175
                // never passes through north, so the needle turned through 180 rather than back
                // round the long way.
                assertTrue(String.valueOf(needle.getAngle()), Math.abs(needle.getAngle()) > 175f);
            }
        }
    }

    /**
     * The shadow of the application's SensorManager, through which sensors are added and events
     * sent to registered listeners.
     */
    private static ShadowSensorManager sensors() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class));
    }

    /**
     * The phone held upright, its back to the east, for long enough that the smoothed reading and
     * the map settle: a reading of both sensors every 200 ms (SENSOR_DELAY_NORMAL) for 12 s.
     */
    private void faceEast() {
        for (int reading = 0; reading < 60; reading++) {
            sense(Sensor.TYPE_ACCELEROMETER, 0f, 9.81f, 0f);
            sense(Sensor.TYPE_MAGNETIC_FIELD, -30f, -40f, 0f);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // A further second with no readings lets the work posted by the last reading run, so the
        // angles are read once they have settled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void sense(int type, float... values) {
        // The sensor was added in asMainActivityLeavesIt; the event carries it so that listeners
        // can tell accelerometer readings from magnetic ones.
        Sensor sensor = app.getSystemService(SensorManager.class).getDefaultSensor(type);
        sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(values).setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH)
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
    }

    /**
     * Runs the tasks already due on the main looper without moving its clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void search(MapsActivity activity, String name) {
        ((EditText) activity.findViewById(R.id.MAPS_EditText_Search)).setText(name);
        activity.findViewById(R.id.MAPS_ImageView_Search).performClick();
        // Gives the search two seconds of main-looper time before the camera or the snackbar is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The map screen as MainActivity starts it, resumed, its map ready and a fix at 35, 139. */
    private MapsActivity startMap() {
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class, new Intent(app, MapsActivity.class)).setup().get();
        // The fix is fed after setup, once the screen is resumed and can receive it; JobSteps.fix
        // first moves the clock on by one second.
        fix(35.0, 139.0);
        return activity;
    }

    private MainActivity startMain() {
        // MainActivity is built after the service is bound, so the bind it starts finds the
        // running TrackingService.
        grantLocationAndBindTrackingService();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }
}
