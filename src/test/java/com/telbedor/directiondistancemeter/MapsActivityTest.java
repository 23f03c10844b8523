/*
 * Drives the map screen through Robolectric, opened as the main screen would open it, and checks
 * what it draws on the map and what it hands back. Intent extras choose the case: a handed target,
 * a saved route to show, a new route, or none. Every test builds the screen through start, which
 * resolves the intent to MapsActivity, runs it to resumed and drains the main looper before any
 * position fix or tap. A shared setup step runs before each test, and resumed screens are paused
 * after it. Recording tests go through the bound tracking service, whose session the
 * maximum-duration helper replaces directly.
 */
package com.telbedor.directiondistancemeter;

import static com.telbedor.directiondistancemeter.JobSteps.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog.LocationPoint;
import app.dialog.RecordStore;
import app.dialog.RouteReport;
import app.dialog.Track;

/**
 * Robolectric gives each test its own application, so the files folder starts empty; the
 * file-count assertions below rely on that.
 */
@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {
    @After
    public void leaveTheScreens() {
        // Pausing whatever is still resumed means no screen from this test stays resumed into the
        // next.
        JobSteps.pauseResumedScreens();
    }

    /**
     * The running test's application, used for string resources, the files folder and as the
     * context when the intent's class is set.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start, so a test can pause and resume the last started screen; each later start
     * replaces it.
     */
    private ActivityController<MapsActivity> controller;

    @Before
    public void asMainActivityLeavesIt() {
        grantLocationAndSetNeedleAndMetric();
    }

    /** The map screen as MainActivity starts it, with extras put by the caller, resumed and its map ready. */
    private MapsActivity start(Intent pIntent) {
        // setClass fills in the component whatever extras the caller put in, so callers can pass a
        // bare Intent.
        pIntent.setClass(app, MapsActivity.class);
        // setup runs create, start, resume and visible in that order, leaving the screen as a user
        // would see it.
        controller = Robolectric.buildActivity(MapsActivity.class, pIntent).setup();
        // Draining the main looper runs the work the screen posted while starting, so the test
        // meets its settled state.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Tracking menu while not recording: start; the caution's Cancel to the title editor, the title typed in and confirmed. */
    private static void record(MapsActivity pActivity, String pTitle) {
        // While not recording, row 0 of the tracking menu is start.
        pActivity.findViewById(R.id.MAPS_ImageView_Tracking).performClick();
        clickRow(0);
        press(DialogInterface.BUTTON_NEGATIVE);
        // viewsOf collects the EditText views under the dialog's window into the given list; index
        // 0 is taken as the title field before the positive button confirms it.
        viewsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(0).setText(pTitle);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void aHandedTargetGetsTheLineAndDistanceAfterAFix() {
        Intent lIntent = new Intent();
        // The target lies 0.01° of latitude north of the first fix, at the same longitude; 0.01°
        // of latitude is about 1.11 km, which the distance text checks as "1.1".
        lIntent.putExtra(app.getString(R.string.extra_waypoint), new LocationPoint(false, new LatLng(35.01, 139.0), "target"));
        lIntent.putExtra(app.getString(R.string.extra_rotation), 0);
        MapsActivity lActivity = start(lIntent);

        // The line and the distance only appear once a fix gives the screen a position to draw
        // from.
        fix(35.0, 139.0);

        List<Polyline> lLines = map(lActivity).getPolylines();
        assertEquals(1, lLines.size());
        // Point 0 of the line is the fix and point 1 is the target, both checked by latitude alone
        // since the longitudes are equal.
        assertEquals(35.0, lLines.get(0).getPoints().get(0).latitude, 1e-9);
        assertEquals(35.01, lLines.get(0).getPoints().get(1).latitude, 1e-9);
        TextView lDistance = lActivity.findViewById(R.id.MAPS_TextView_Direct_Distance);
        assertEquals(View.VISIBLE, lDistance.getVisibility());
        // The text is passed as the failure message, so a wrong distance shows what was drawn.
        assertTrue(lDistance.getText().toString(), lDistance.getText().toString().contains("1.1"));
        // Blue while the position is still away from the target.
        assertEquals(Color.BLUE, lLines.get(0).getColor());

        // at the target (two fixes a while apart, as the position is smoothed) the line turns red
        fix(35.01, 139.0);
        // 35.0101 is about 11 m from the target, close enough for the smoothed position to count
        // as arrived.
        fix(35.0101, 139.0);
        lLines = map(lActivity).getPolylines();
        // Still one line, so the change of colour replaces the line rather than adding a second.
        assertEquals(1, lLines.size());
        assertEquals(Color.RED, lLines.get(0).getColor());
    }

    // Issue 24.11: a shown route keeps its title and distance rows when the screen is paused and resumed.
    @Test
    public void aShownRouteKeepsItsRowsOverAPause() {
        // Coordinates are stored as integers in units of 1e-7 degree: 350010000 is 35.001, about
        // 111 m north of 350000000, and the two points are named Gate and Bridge.
        RecordStore.saveRoute(new RouteReport("walk", 0, 2, new ArrayList<>(Arrays.asList(350000000, 350010000)),
                new ArrayList<>(Arrays.asList(1390000000, 1390000000)), new ArrayList<>(Arrays.asList("Gate", "Bridge"))), true);
        Intent lIntent = new Intent();
        lIntent.putExtra(app.getString(R.string.extra_route_mode), app.getString(R.string.route_mode_show));
        // The saved route is the only file in the empty files folder, so index 0 is its path.
        lIntent.putExtra(app.getString(R.string.extra_route_path), app.getFilesDir().listFiles()[0].getPath());
        MapsActivity lActivity = start(lIntent);

        // Pause then resume through the same controller, the case under test.
        controller.pause().resume();

        TextView lTitle = lActivity.findViewById(R.id.MAPS_TextView_Route_Title);
        TextView lDistance = lActivity.findViewById(R.id.MAPS_TextView_Route_Distance);
        assertTrue(lTitle.getText().toString(), lTitle.getText().toString().contains("walk"));
        assertEquals(View.VISIBLE, lDistance.getVisibility());
        // The distance row must lead with the moving-distance label after the resume.
        assertTrue(lDistance.getText().toString(), lDistance.getText().toString().startsWith(app.getString(R.string.label_moving_distance)));
    }

    // Issue 24.17 and 24.22: a second recording on the same screen is drawn from its first point and told once of its end.
    @Test
    public void aSecondRecordingIsDrawnFromItsStartAndToldOnceOfItsEnd() {
        // The bound service is kept so endAtTheMaximumDuration can replace its session later.
        TrackingService lService = grantLocationAndBindTrackingService();
        MapsActivity lActivity = start(new Intent());
        record(lActivity, "walk");
        fix(35.0, 139.0);
        fix(35.0002, 139.0);
        fix(35.0004, 139.0);
        lActivity.findViewById(R.id.MAPS_ImageView_Tracking).performClick();
        clickRow(0); // tracking menu while recording: stop
        clickRow(2); // stop: only save

        // The second recording starts about 1.1 km north of where the first ended; if earlier
        // points carried over, the green line would start at 35.0 rather than 35.01.
        record(lActivity, "run");
        fix(35.01, 139.0);
        fix(35.0102, 139.0);
        List<Polyline> lGreen = new ArrayList<>();
        // Only green lines are counted, so other lines drawn on the map do not affect the check.
        map(lActivity).getPolylines().stream().filter(lLine -> lLine.getColor() == Color.GREEN).forEach(lGreen::add);
        assertEquals(1, lGreen.size());
        assertEquals(35.01, lGreen.get(0).getPoints().get(0).latitude, 1e-9);

        // it ends at the maximum duration, and so does the next one: that end is told as often as this one
        int lNotices = endAtTheMaximumDuration(lService);
        // A third recording on the same screen; if the end notices grew with each recording
        // started here, its count would differ from the second's.
        record(lActivity, "ride");
        assertEquals(lNotices, endAtTheMaximumDuration(lService));
    }

    /** The recording has run the maximum duration at the next fix; the notices shown for its end. */
    private int endAtTheMaximumDuration(TrackingService pService) {
        // The session's times are built around the current clock.
        long lNow = System.currentTimeMillis();
        // The Track holds a title, three times built from now and tracking_interval, a count of 1
        // and one-element lists; the latitude 350100000 is 35.01 in 1e-7 degree, where the second
        // recording began.
        pService.setSession(new Track("run", lNow, lNow - app.getResources().getInteger(R.integer.tracking_interval), lNow, 1,
                new ArrayList<>(Arrays.asList(0)), new ArrayList<>(Arrays.asList(350100000)), new ArrayList<>(Arrays.asList(1390000000))));
        // Counting toasts before and after the single fix isolates the notices that this fix
        // caused.
        int lShown = ShadowToast.shownToastCount();
        fix(35.0104, 139.0);
        return ShadowToast.shownToastCount() - lShown;
    }

    @Test
    public void aTappedPointIsRegisteredAndReturnedToTheCaller() {
        MapsActivity lActivity = start(new Intent());
        // A fix first, so the screen has a position before the tap.
        fix(35.0, 139.0);

        map(lActivity).click(new LatLng(35.02, 139.01));
        // Draining the looper lets the naming dialog the tap opens appear before it is read as the
        // latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog lDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The name goes into the dialog's first EditText, and the positive button confirms it.
        viewsOf(lDialog.getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(0).setText("tapped");
        lDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Confirming finishes the screen with RESULT_OK, and the LocationPoint extra carries the
        // typed name and the tapped coordinates, not those of the fix.
        assertTrue(lActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lActivity).getResultCode());
        LocationPoint lPoint = (LocationPoint) shadowOf(lActivity).getResultIntent().getSerializableExtra(app.getString(R.string.extra_waypoint));
        assertEquals("tapped", lPoint.getPointName());
        assertEquals(35.02, lPoint.getLatitude(), 1e-9);
        assertEquals(139.01, lPoint.getLongitude(), 1e-9);
    }

    @Test
    public void aRouteOfThreeTappedPointsIsSavedAndShownAgain() {
        Intent lIntent = new Intent();
        // New-route mode with a title already given, so each tap adds a route point.
        lIntent.putExtra(app.getString(R.string.extra_route_mode), app.getString(R.string.route_mode_new));
        lIntent.putExtra(app.getString(R.string.extra_route_title), "walk");
        MapsActivity lActivity = start(lIntent);
        GoogleMap lMap = map(lActivity);
        for (int lIndex = 0; lIndex < 3; lIndex++) {
            // Taps fall 0.001° apart in latitude: 35.000, 35.001 and 35.002.
            lMap.click(new LatLng(35.0 + lIndex * 0.001, 139.0));
            AlertDialog lDialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // On the third point, the check box is taken as the child at index 1 of the name
            // field's parent and is ticked before confirming.
            if (lIndex == 2) {
                // the last point finishes the route, which saves it
                ((CheckBox) ((ViewGroup) viewsOf(lDialog.getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(0).getParent()).getChildAt(1)).setChecked(true);
            }
            lDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling after each confirm runs the work it posted before the next tap.
            shadowOf(Looper.getMainLooper()).idle();
        }
        File[] lFiles = app.getFilesDir().listFiles();
        // Exactly one file in the folder: the finished route.
        assertEquals(1, lFiles.length);

        lIntent = new Intent();
        lIntent.putExtra(app.getString(R.string.extra_route_mode), app.getString(R.string.route_mode_show));
        lIntent.putExtra(app.getString(R.string.extra_route_path), lFiles[0].getPath());
        // Opened in a fresh screen, the saved route must come back as one line of three points,
        // the last at 35.002 within 1e-6.
        List<Polyline> lLines = map(start(lIntent)).getPolylines();
        assertEquals(1, lLines.size());
        assertEquals(3, lLines.get(0).getPoints().size());
        assertEquals(35.002, lLines.get(0).getPoints().get(2).latitude, 1e-6);
    }
}
