/*
 * Tests TrackingService on its own and together with the map screen. The service is started
 * directly, location fixes are fed in with fix, and sessions are paused, restarted and finished.
 * The tests check the saved track files, the foreground notification and its tap target, and a
 * second session kept apart from the first. A saved track is then shown again on the map, and one
 * is exported as KML through the map screen's dialogs, with the written file parsed back and
 * checked.
 */
package com.telbedor.directiondistancemeter;

import static com.telbedor.directiondistancemeter.JobSteps.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.Polyline;

import app.dialog.RecordStore;
import settings.SettingsHelper;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Document;

import javax.xml.parsers.DocumentBuilderFactory;

import app.dialog.Track;

@RunWith(RobolectricTestRunner.class)
public class TrackingServiceTest {
    @After
    public void leaveTheScreens() {
        JobSteps.pauseResumedScreens();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aTrackGoesOnAfterAPauseIsSavedWhenFinishedAndShownAgainFromItsFile() {
        TrackingService lService = Robolectric.setupService(TrackingService.class);
        lService.startTracking("walk");
        shadowOf(Looper.getMainLooper()).idle();
        // the foreground notification posts to a channel that exists
        Notification lNotification = shadowOf(lService).getLastForegroundNotification();
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(lNotification.getChannelId()));

        fix(35.0, 139.0);
        // After the pause, startTracking with the same title goes on with the same track. The
        // fixes before and after the pause end up as 2 points in one session.
        lService.pause();
        lService.startTracking("walk");
        fix(35.0002, 139.0);
        Track lTrack = lService.finishSession();

        assertEquals(2, lTrack.getPointCount());
        File[] lFiles = app.getFilesDir().listFiles();
        assertEquals(1, lFiles.length);
        // Read back from the only file in the files directory, the stored track holds the same 2
        // points as the returned one.
        assertEquals(2, RecordStore.readTrack(lFiles[0], false).getPointCount());

        // the saved file shown again on the map: its line and its distance row
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Rotation and distance-unit settings are set before the map screen is built, so the
        // screen has fixed values for them.
        SettingsHelper.setStringSetting(app.getString(R.string.setting_rotation_key), app.getString(R.string.rotation_needle));
        SettingsHelper.setStringSetting(app.getString(R.string.setting_distance_unit_key), app.getString(R.string.unit_metric_big));
        Intent lIntent = new Intent(app, MapsActivity.class);
        lIntent.putExtra(app.getString(R.string.extra_saved_track_path), lFiles[0].getPath());
        MapsActivity lActivity = Robolectric.buildActivity(MapsActivity.class, lIntent).setup().get();
        List<Polyline> lLines = map(lActivity).getPolylines();
        assertEquals(1, lLines.size());
        // The second point of the drawn line must be the second fix, at 35.0002.
        assertEquals(35.0002, lLines.get(0).getPoints().get(1).latitude, 1e-6);
        TextView lDistance = lActivity.findViewById(R.id.MAPS_TextView_Saved_MovingDistance);
        assertEquals(View.VISIBLE, lDistance.getVisibility());
        // The two fixes are 0.0002 degrees of latitude apart. That is about 0.0002 × 111,195 m ≈
        // 22.2 m, so the digits 22 are expected in the distance text.
        assertTrue(lDistance.getText().toString(), lDistance.getText().toString().contains("22"));
    }

    // Issue 15.1: a second recording, far from the first, keeps its first fixes.
    @Test
    public void aSecondRecordingStartsWithANewFilterAndKeepsItsFirstFixes() {
        TrackingService lService = Robolectric.setupService(TrackingService.class);
        lService.startTracking("first");
        fix(35.0, 139.0);
        fix(35.0002, 139.0);
        lService.finishSession();
        // The second session starts about 0.02 degrees (≈2.2 km) north of where the first ended.
        // Its fixes are 0.0003 degrees (≈33 m) apart, and all six must be kept as points.
        lService.startTracking("second");
        for (int lFix = 0; lFix < 6; lFix++) {
            fix(35.02 + lFix * 0.0003, 139.0);
        }
        assertEquals(6, lService.finishSession().getPointCount());
    }

    @Test
    public void theNotificationOfTrackingFromTheMapScreenOpensTheMapScreen() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SettingsHelper.setStringSetting(app.getString(R.string.setting_rotation_key), app.getString(R.string.rotation_needle));
        SettingsHelper.setStringSetting(app.getString(R.string.setting_distance_unit_key), app.getString(R.string.unit_metric_big));
        // Building the map screen is expected to start the service. Its start intent is then taken
        // from the application and used to build the service, as the system would.
        Robolectric.buildActivity(MapsActivity.class, new Intent(app, MapsActivity.class)).setup();
        // the system's part: the service started with the intent the map screen sends
        TrackingService lService = Robolectric.buildService(TrackingService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        lService.startTracking("walk");
        // Sending the foreground notification's content intent must open the screen that started
        // tracking, the map screen here.
        shadowOf(lService).getLastForegroundNotification().contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MapsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSavedTrackIsExportedThroughTheDialogsAsKml() throws Exception {
        TrackingService lService = Robolectric.setupService(TrackingService.class);
        lService.startTracking("walk");
        fix(35.0, 139.0);
        fix(35.0002, 139.0001);
        lService.finishSession();

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SettingsHelper.setStringSetting(app.getString(R.string.setting_rotation_key), app.getString(R.string.rotation_needle));
        MapsActivity lActivity = Robolectric.buildActivity(MapsActivity.class, new Intent(app, MapsActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        lActivity.findViewById(R.id.MAPS_ImageView_Tracking).performClick();
        // Rows are picked by position: the saved tracks, then the first track, then the export
        // row. Changing those menus breaks this path.
        clickRow(2);  // tracking menu: the saved tracks to manage
        clickRow(0);  // the saved track
        clickRow(6);  // its data: export
        press(DialogInterface.BUTTON_POSITIVE);

        File lDocument = File.createTempFile("track", ".kml");
        answerDocument(lActivity, Intent.ACTION_CREATE_DOCUMENT, lDocument);

        Document lKml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(lDocument);
        assertEquals("kml", lKml.getDocumentElement().getTagName());
        org.w3c.dom.Node lCoordinates = lKml.getElementsByTagName("coordinates").item(0);
        assertEquals("LineString", lCoordinates.getParentNode().getNodeName());
        // The KML coordinates text holds one longitude,latitude,altitude tuple per point,
        // separated by whitespace. Two fixes give two tuples.
        String[] lLines = lCoordinates.getTextContent().trim().split("\\s+");
        assertEquals(2, lLines.length);
        // KML puts longitude before latitude. The altitude of 0 is what the export is expected to
        // write.
        double[][] lExpected = {{139.0, 35.0, 0}, {139.0001, 35.0002, 0}};
        for (int lIndex = 0; lIndex < 2; lIndex++) {
            String[] lValues = lLines[lIndex].split(",");
            assertEquals(3, lValues.length);
            for (int lValue = 0; lValue < 3; lValue++) {
                // The failing tuple is passed as the message. Values must match within 1e-5
                // degrees.
                assertEquals(lLines[lIndex], lExpected[lIndex][lValue], Double.parseDouble(lValues[lValue]), 1e-5);
            }
        }
    }
}
