/*
 * Drives the main screen through GPS recording, its notification, a finish at the maximum
 * duration, and backup with restore and import, all under Robolectric. Before each test, start
 * binds a running TrackingService and sets up MainActivity. The tests then click views, pick rows
 * and press dialog buttons through the JobSteps helpers. Each test checks the outcome in the app's
 * files directory, the settings, toasts or the next started activity. Tests that assert on the
 * files directory rely on it starting empty.
 */
package com.telbedor.directiondistancemeter;

import static com.telbedor.directiondistancemeter.JobSteps.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import app.dialog.RecordStore;
import app.dialog.Track;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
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
import settings.SettingsHelper;

/** Jobs 7, 13 and 10 from the main screen: GPS tracking, its notification, backup, restore and import. */
@RunWith(RobolectricTestRunner.class)
public class TrackingAndBackupJobsTest {
    @After
    public void leaveTheScreens() {
        JobSteps.pauseResumedScreens();
    }

    /**
     * Shared by the tests for the files directory, resources, strings and the notification
     * manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Held so the tests can read isStarted, set a session or call tracking methods directly,
     * without going through the screen.
     */
    private TrackingService service;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // the system's part of binding: the running TrackingService under its name
        service = grantLocationAndBindTrackingService();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs the main-looper work queued during setup, so the screen is ready before the first
        // click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Record button, caution's Cancel to the title editor, the title typed in and confirmed. */
    private void startRecording(String pTitle) {
        activity.findViewById(R.id.MAIN_ImageView_RecAndStop).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        AlertDialog lEditor = (AlertDialog) ShadowDialog.getLatestDialog();
        viewsOf(lEditor.getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(0).setText(pTitle);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void job7TrackRecordedFromTheMainScreenIsSavedOnStop() {
        startRecording("walk");
        fix(35.0, 139.0);
        // carried to the map screen (main menu: coordinates, on the map), extended there and brought back
        menuRow(0);
        clickRow(2);
        // The main screen is paused by hand, as the system would when the map screen opens. The
        // map screen is then built from the very intent the main screen asked to start for a
        // result.
        controller.pause();
        Intent lRequest = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<MapsActivity> lMaps = Robolectric.buildActivity(MapsActivity.class, lRequest).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // A fix given while the map screen is in front. It must still reach the recording, which
        // the count of 3 below relies on.
        fix(35.0002, 139.0);
        lMaps.get().onBackPressed();
        // Hands the map screen's result code and data back to the main screen, as the system does
        // after Back, before the main screen resumes.
        shadowOf(activity).receiveResult(lRequest, shadowOf(lMaps.get()).getResultCode(), shadowOf(lMaps.get()).getResultIntent());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        fix(35.0004, 139.0);
        activity.findViewById(R.id.MAIN_ImageView_RecAndStop).performClick();
        clickRow(2); // stop menu: only save

        // Exactly one file is expected: the saved track. This holds only while nothing else writes
        // to the files directory during the test.
        File[] lFiles = app.getFilesDir().listFiles();
        assertEquals(1, lFiles.length);
        Track lTrack = RecordStore.readTrack(lFiles[0], false);
        assertEquals("walk", lTrack.getTitle());
        // One point for each of the three fixes, given on the main screen, the map screen and the
        // main screen again.
        assertEquals(3, lTrack.getPointCount());
        assertTrue(!service.isStarted());
    }

    // Issue 15.2: the main screen handles a rotation itself, so its onDestroy does not end the recording.
    @Test
    public void job7ARecordingGoesOnThroughARotation() {
        startRecording("walk");
        Configuration lTurned = new Configuration(activity.getResources().getConfiguration());
        lTurned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Robolectric recreates an activity on a configuration change unless it handles the change
        // itself. The identity check below shows that no new instance replaced the old one.
        controller.configurationChange(lTurned);
        assertTrue(service.isStarted());
        assertTrue(activity == controller.get());
    }

    @Test
    public void job7TheMainScreenIsToldWhenTrackingEndsAtTheMaximumDuration() {
        startRecording("walk");
        long lNow = System.currentTimeMillis();
        // A session whose times put the next fix past the limit. After that single fix, the
        // service is expected to have stopped.
        service.setSession(new Track("walk", lNow, lNow - app.getResources().getInteger(R.integer.tracking_interval), lNow, 1,
                new ArrayList<>(Arrays.asList(0)), new ArrayList<>(Arrays.asList(350000000)), new ArrayList<>(Arrays.asList(1390000000))));
        fix(35.0002, 139.0);
        assertFalse(service.isStarted());
        // the finish broadcast reaches the main screen's receiver: its notice names the limit
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.info_title)));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith(app.getString(R.string.info_track_saved)));
    }

    @Test
    public void job13NotificationPostedWhileTrackingOpensTheMainScreen() throws Exception {
        startRecording("walk");
        // The tracking notification is looked up under id 1. Its content intent is sent as if the
        // user tapped it.
        Notification lNotification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        lNotification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void job10BackupRestoresStoredPointsAndImportTakesATrack() throws Exception {
        service.startTracking("walk");
        fix(35.0, 139.0);
        fix(35.0002, 139.0);
        service.finishSession();
        File lTrackDocument = File.createTempFile("track", ".dat");
        // The saved track is moved out of the files directory. The directory is then empty again,
        // so the later import is the only file counted.
        File lSaved = app.getFilesDir().listFiles()[0];
        assertTrue(lSaved.renameTo(lTrackDocument));
        // A stored point holding the name Alpha. It is cleared before the restore, so the restore
        // alone must bring the name back.
        SettingsHelper.setStringSetting("stored_point_01", "ZZ\t139.0\t35.2\t\t\t\t\t\t\t\t\tAlpha\t\t\t-1\t\t0");
        File lBackup = File.createTempFile("backup", ".bin");
        // Menu rows are picked by position, 8 for backup and 9 for import. Reordering the menu
        // breaks these tests.
        menuRow(8); // backup, then OK
        press(DialogInterface.BUTTON_POSITIVE);
        answerDocument(activity, Intent.ACTION_CREATE_DOCUMENT, lBackup);

        SettingsHelper.setStringSetting("stored_point_01", "");
        importDocument(lBackup);
        press(DialogInterface.BUTTON_POSITIVE); // restore
        assertTrue(SettingsHelper.getStringSetting("stored_point_01").contains("Alpha"));

        // The same import path takes a track document. One file with the two recorded points must
        // come back.
        importDocument(lTrackDocument);
        press(DialogInterface.BUTTON_POSITIVE); // import the track shown
        File[] lFiles = app.getFilesDir().listFiles();
        assertEquals(1, lFiles.length);
        assertEquals(2, RecordStore.readTrack(lFiles[0], false).getPointCount());
    }

    private void importDocument(File pDocument) {
        menuRow(9); // import, then OK
        press(DialogInterface.BUTTON_POSITIVE);
        answerDocument(activity, Intent.ACTION_OPEN_DOCUMENT, pDocument);
    }

    /**
     * Opens the main menu and clicks the row at that position.
     */
    private void menuRow(int pPosition) {
        activity.findViewById(R.id.MAIN_Button_Menu).performClick();
        clickRow(pPosition);
    }
}
