package com.telbedor.directiondistancemeter;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import settings.SettingsHelper;

/** Steps the job tests share: the host's part of a start, GPS fixes, finding views, the latest dialog's buttons and list rows, the stub map. */
final class JobSteps {
    private JobSteps() {
    }

    /** Pauses the screens a test left resumed, as leaving them does, so their fix-wait timers post nothing into the next test. */
    static void pauseResumedScreens() {
        // Each activity still in RESUMED is moved to PAUSED; none is destroyed.
        for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        }
    }

    /** Location permission granted and, the system's part of binding, the running TrackingService under its name. */
    static TrackingService grantLocationAndBindTrackingService() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before any screen is built, so its start finds them already
        // granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Only create() is run. onBind is called by hand below, and its IBinder is what a bind
        // will receive.
        TrackingService service = Robolectric.buildService(TrackingService.class).create().get();
        // From here Robolectric hands this binder to any bindService for TrackingService's
        // component name.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TrackingService.class),
                service.onBind(new Intent(app, TrackingService.class)));
        return service;
    }

    /** As MainActivity leaves it for the map screen: location permission granted, the needle rotation and metric units set. */
    static void grantLocationAndSetNeedleAndMetric() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SettingsHelper.setStringSetting(app.getString(R.string.setting_rotation_key), app.getString(R.string.rotation_needle));
        SettingsHelper.setStringSetting(app.getString(R.string.setting_distance_unit_key), app.getString(R.string.unit_metric_big));
    }

    /** A fresh, accurate GPS fix a second after the last, as the tracking service asks (one fix a second). */
    static void fix(double latitude, double longitude) {
        // Advancing the clock a second first moves both the fix time and the elapsed-realtime
        // stamp on by one second per call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // A 5 m accuracy marks the fix as accurate.
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The fix is delivered through the shadow LocationManager to registered listeners. Idling
        // then runs the work they post.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(location);
        ShadowLooper.idleMainLooper();
    }

    /** The latest dialog's button pressed. */
    static void press(int button) {
        // Idling before makes the dialog opened by the previous step the latest one. Idling after
        // runs what the click posts.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first, parent before children, appending to found. Index 0 is therefore the first
     * match in layout order.
     */
    static <T extends View> List<T> viewsOf(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                viewsOf(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    static ListView listOfLatestDialog() {
        ShadowLooper.idleMainLooper();
        // Returns the first ListView of the latest dialog. It throws if that dialog has none.
        return viewsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, new ArrayList<>()).get(0);
    }

    static void clickRow(int position) {
        ListView list = listOfLatestDialog();
        // Calls the list's item-click listener as a tap would. The row view is built fresh from
        // the adapter, and the position doubles as id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    static int rowOf(String text) {
        ListView list = listOfLatestDialog();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches the adapter item itself, so it works only where the items are the shown
            // strings.
            if (text.equals(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        throw new AssertionError(text + " not listed");
    }

    // The texts a point row draws.
    static List<String> drawnTexts(View row) {
        List<String> texts = new ArrayList<>();
        // The bitmap is at least 1x1 because createBitmap refuses zero sizes. Only this drawText
        // overload is recorded; text drawn through other overloads is missed.
        row.draw(new Canvas(Bitmap.createBitmap(Math.max(row.getWidth(), 1), Math.max(row.getHeight(), 1), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    // Main menu row 0 (coordinates) -> row 1 (stored points) -> region -> point, both rows found by their text.
    static void pickStoredPoint(MainActivity activity, String region, String name) {
        activity.findViewById(R.id.MAIN_Button_Menu).performClick();
        clickRow(0);
        clickRow(1);
        clickRow(rowOf(region));
        clickRow(rowOf(name));
    }

    // Main menu row 0 (coordinates) -> row 3 (typed in) -> name, latitude, longitude -> OK.
    static void typeInPoint(MainActivity activity, String name, String latitude, String longitude) {
        activity.findViewById(R.id.MAIN_Button_Menu).performClick();
        clickRow(0);
        clickRow(3);
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        // Fields come in layout order: name, latitude, longitude.
        List<EditText> fields = viewsOf(input.getWindow().getDecorView(), EditText.class, new ArrayList<>());
        fields.get(0).setText(name);
        fields.get(1).setText(latitude);
        fields.get(2).setText(longitude);
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The system's part of a document request: the activity's next request is of pAction and is answered with pDocument. */
    static void answerDocument(Activity pActivity, String pAction, File pDocument) {
        // Takes the next intent started for a result, and throws if the activity started none.
        Intent lRequest = shadowOf(pActivity).getNextStartedActivityForResult().intent;
        assertEquals(pAction, lRequest.getAction());
        // RESULT_OK with a file Uri makes the activity write into or read from pDocument.
        shadowOf(pActivity).receiveResult(lRequest, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pDocument)));
        ShadowLooper.idleMainLooper();
    }

    static GoogleMap map(MapsActivity pActivity) {
        // A one-slot array lets the lambda store the map. Without the idle the async callback has
        // not run and null is returned.
        GoogleMap[] lMap = new GoogleMap[1];
        ((SupportMapFragment) pActivity.getSupportFragmentManager().findFragmentById(R.id.MAPS_Container_Map))
                .getMapAsync(googleMap -> lMap[0] = googleMap);
        ShadowLooper.idleMainLooper();
        return lMap[0];
    }
}
