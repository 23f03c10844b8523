/*
 * Exercises stopping a recording with a share, the end at the maximum duration, and the menus that
 * manage saved tracks and routes on both the map screen and the main screen. Before each test,
 * setup clears the FileProvider's per-process root cache, binds the tracking service and keeps it
 * in service, and registers an app that takes ACTION_SEND of the share type, so share actions go
 * through a chooser. sharedStream takes the next started activity, unwraps the chooser's send
 * intent, checks the provider's authority and file name, and opens the shared content. Tests then
 * copy it and read it back with RecordStore, or parse it as KML or GPX. Files are counted in the
 * application's files folder, which each test starts empty.
 */
package com.telbedor.directiondistancemeter;

import static com.telbedor.directiondistancemeter.JobSteps.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.dialog.DialogUtils;
import app.dialog.RecordStore;
import app.dialog.RouteReport;
import app.dialog.Track;
import settings.SettingsHelper;

/** Jobs 7 and 8 of issue 10 not met elsewhere: stopping with a share, the maximum duration, managing saved tracks and routes. */
@RunWith(RobolectricTestRunner.class)
public class TrackRouteManageJobsTest {
    @After
    public void leaveTheScreens() {
        // Resumed screens are paused after each test so none outlives it.
        JobSteps.pauseResumedScreens();
    }

    /**
     * The running test's application, used for strings, the files folder, the package manager and
     * the content resolver.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Bound before each test; tests start, feed and finish recordings through it directly.
     */
    private TrackingService service;

    @Before
    public void grantLocationBindTrackingAndOfferAShareTarget() throws Exception {
        // each test is a fresh start of the app: the FileProvider's roots, kept per process, are those of this test's files folder
        Field lRoots = FileProvider.class.getDeclaredField("sCache");
        // The cache field is private and static, so it is made accessible and read with a null
        // instance before it is cleared.
        lRoots.setAccessible(true);
        ((Map<?, ?>) lRoots.get(null)).clear();
        // Setup binds the service first and then runs the setup step the map screen tests also
        // use.
        service = grantLocationAndBindTrackingService();
        grantLocationAndSetNeedleAndMetric();
        // the system's part: an app that takes what is shared
        ResolveInfo lTarget = new ResolveInfo();
        // The resolver entry needs an ActivityInfo with a package and a class name to stand for a
        // receiving app.
        lTarget.activityInfo = new ActivityInfo();
        lTarget.activityInfo.packageName = "mail";
        lTarget.activityInfo.name = "mail.Compose";
        // The intent is matched by action, data and type, so the share intents built by the app
        // must use this URI and MIME type to find the receiver.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND)
                .setDataAndType(Uri.parse(app.getString(R.string.share_data_uri)), app.getString(R.string.share_mime_type)), lTarget);
    }

    @Test
    public void job7StopSharesTheDataOrTheExportThroughTheFileProvider() throws Exception {
        // Recording starts through the service, before the map screen exists.
        service.startTracking("walk");
        MapsActivity lMaps = Robolectric.buildActivity(MapsActivity.class, new Intent(app, MapsActivity.class)).setup().get();
        fix(35.0, 139.0);
        fix(35.0002, 139.0001);
        lMaps.findViewById(R.id.MAPS_ImageView_Tracking).performClick();
        clickRow(0); // tracking menu while recording: stop
        clickRow(0); // stop: share the data
        // The shared track file must hold both fixes, and stopping through the share must also
        // stop the service.
        assertEquals(2, sharedTrackPoints(lMaps));
        assertFalse(service.isStarted());

        service.startTracking("run");
        fix(35.0, 139.0);
        fix(35.0002, 139.0001);
        lMaps.findViewById(R.id.MAPS_ImageView_Tracking).performClick();
        clickRow(0);
        // The second stop takes row 1 of the stop choices, sharing the export instead of the data.
        clickRow(1); // stop: share the export
        try (InputStream lStream = sharedStream(lMaps, app.getString(R.string.file_name_export_track))) {
            Document lKml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(lStream);
            assertEquals("kml", lKml.getDocumentElement().getTagName());
            // The first coordinates element holds one whitespace-separated tuple per fix, two
            // here.
            assertEquals(2, lKml.getElementsByTagName("coordinates").item(0).getTextContent().trim().split("\\s+").length);
        }
    }

    @Test
    public void job7StopOnTheMainScreenSharesTheExportAndDeletesTheSavedTrack() throws Exception {
        service.startTracking("walk");
        MainActivity lMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        fix(35.0, 139.0);
        fix(35.0002, 139.0001);
        // On the main screen, the record-and-stop image opens the stop choices directly.
        lMain.findViewById(R.id.MAIN_ImageView_RecAndStop).performClick();
        clickRow(4); // stop: share the export, then delete the saved track
        try (InputStream lStream = sharedStream(lMain, app.getString(R.string.file_name_export_track))) {
            assertEquals("kml", DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(lStream).getDocumentElement().getTagName());
        }
        // Once the export is shared, the files folder holds only the export file: the saved track
        // is gone.
        assertEquals(Arrays.asList(app.getString(R.string.file_name_export_track)), Arrays.asList(app.getFilesDir().list()));
    }

    @Test
    public void job7TrackingFinishesByItselfAtTheMaximumDuration() {
        // a record of one point begun the maximum duration ago, as one handed back from the map screen
        long lNow = System.currentTimeMillis();
        service.startTracking("walk");
        service.setSession(new Track("walk", lNow, lNow - app.getResources().getInteger(R.integer.tracking_interval), lNow, 1,
                new ArrayList<>(Arrays.asList(0)), new ArrayList<>(Arrays.asList(350000000)), new ArrayList<>(Arrays.asList(1390000000))));
        fix(35.0002, 139.0); // past the maximum: not added, the track is finished and saved
        assertFalse(service.isStarted());
        File[] lFiles = app.getFilesDir().listFiles();
        // One file, the finished track; its count of 1 shows the late fix was not added.
        assertEquals(1, lFiles.length);
        assertEquals(1, RecordStore.readTrack(lFiles[0], false).getPointCount());
    }

    @Test
    public void job7ASavedTrackIsShownHiddenAndManaged() throws Exception {
        service.startTracking("walk");
        fix(35.0, 139.0);
        fix(35.0002, 139.0);
        // finishSession writes the recording to the files folder, where it is the only saved
        // track.
        service.finishSession();
        MapsActivity lMaps = Robolectric.buildActivity(MapsActivity.class, new Intent(app, MapsActivity.class)).setup().get();
        // The map is taken after setup, so the shown track's line can be counted on it.
        GoogleMap lMap = map(lMaps);
        View lTracking = lMaps.findViewById(R.id.MAPS_ImageView_Tracking);
        lTracking.performClick();
        clickRow(1); // tracking menu: show a saved track
        clickRow(0);
        // Showing the track adds exactly one polyline, and hiding it leaves none.
        assertEquals(1, lMap.getPolylines().size());
        lTracking.performClick();
        clickRow(2); // tracking menu with a track shown: hide it
        assertEquals(0, lMap.getPolylines().size());

        lTracking.performClick();
        // With a track hidden again, row 2 of the tracking menu lists the saved tracks to manage.
        clickRow(2); // saved tracks to manage
        clickRow(0);
        clickRow(0); // its data: info
        List<String> lRows = new ArrayList<>();
        viewsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, new ArrayList<>()).forEach(lRow -> lRows.add(lRow.getText().toString()));
        // 0.0002° of latitude is about 22 m, so the length row must hold "22"; the rows are listed
        // in the failure message.
        assertTrue(lRows.toString(), lRows.stream().anyMatch(lRow -> lRow.startsWith(app.getString(R.string.trackLength)) && lRow.contains("22")));
        press(DialogInterface.BUTTON_POSITIVE); // back to its data
        clickRow(1); // rename
        viewsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(0).setText("river");
        // The rename is confirmed with the positive button, after which the saved tracks list is
        // shown again.
        press(DialogInterface.BUTTON_POSITIVE);
        File[] lFiles = app.getFilesDir().listFiles();
        assertEquals(1, lFiles.length);
        // Still one file, read back with the new title.
        assertEquals("river", RecordStore.readTrack(lFiles[0], false).getTitle());
        clickRow(0); // the renamed track, listed again
        clickRow(4); // share the data
        // The shared data must still hold the two fixes after the rename.
        assertEquals(2, sharedTrackPoints(lMaps));
        lTracking.performClick();
        clickRow(2);
        clickRow(0);
        clickRow(3); // delete
        // lFiles was taken after the rename, so the filter looks for the renamed track's file by
        // name, and it must be gone.
        assertEquals(0, app.getFilesDir().listFiles(lFile -> lFile.getName().equals(lFiles[0].getName())).length);
    }

    @Test
    public void job7And8SavedTracksAndRoutesAreManagedFromTheMainScreen() throws Exception {
        service.startTracking("walk");
        fix(35.0, 139.0);
        fix(35.0002, 139.0);
        // When finishSession returns a value, the track is the only file so far, so index 0 is its
        // path; the route is saved after this line.
        String lTrackPath = service.finishSession() == null ? null : app.getFilesDir().listFiles()[0].getPath();
        RecordStore.saveRoute(new RouteReport("walk", 0, 2, new ArrayList<>(Arrays.asList(350000000, 350010000)),
                new ArrayList<>(Arrays.asList(1390000000, 1390000000)), new ArrayList<>(Arrays.asList("Gate", "Bridge"))), true);
        MainActivity lMain = Robolectric.buildActivity(MainActivity.class).setup().get();

        manageFromTheMainMenu(lMain, R.string.menu_text_data_tracking);
        clickRow(2); // the track's menu: show it on the map
        Intent lShow = shadowOf(lMain).getNextStartedActivityForResult().intent;
        // Showing on the map hands the track's path to the map screen through an intent started
        // for a result.
        assertEquals(lTrackPath, lShow.getStringExtra(app.getString(R.string.extra_saved_track_path)));
        // The file still exists after the show.
        assertTrue(new File(lTrackPath).exists());
        manageFromTheMainMenu(lMain, R.string.menu_text_data_tracking);
        // Row 5 of the track's menu shares the export.
        clickRow(5); // share the export
        try (InputStream lStream = sharedStream(lMain, app.getString(R.string.file_name_export_track))) {
            assertEquals("kml", DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(lStream).getDocumentElement().getTagName());
        }

        manageFromTheMainMenu(lMain, R.string.menu_text_route_guidance);
        clickRow(3); // the route's menu: share the data
        // The shared bytes are copied to a temporary file because readRoute is given a File.
        File lCopy = File.createTempFile("shared", ".dat");
        try (InputStream lStream = sharedStream(lMain, app.getString(R.string.file_name_share_route))) {
            Files.copy(lStream, lCopy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The shared route, read back, keeps its point names in their order.
        assertEquals(Arrays.asList("Gate", "Bridge"), RecordStore.readRoute(lCopy, false).getPointNames());

        // issue 15.4: a cancelled route export goes back to the route's menu
        manageFromTheMainMenu(lMain, R.string.menu_text_route_guidance);
        clickRow(5); // the route's menu: save as a file
        // Confirming the export dialog starts a document request for a result.
        press(DialogInterface.BUTTON_POSITIVE);
        // That request is answered with RESULT_CANCELED and no data, as when the user backs out.
        shadowOf(lMain).receiveResult(shadowOf(lMain).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // The route's menu is showing again: its schedule row is found at index 3.
        assertEquals(3, rowOf(app.getString(R.string.key_route_guidance_schedule_view)));
    }

    // Issue 15.3: a title typed over two lines is kept in the track's file, so the saved tracks list opens and shows it.
    @Test
    public void job7ATitleOverTwoLinesIsListedWithTheSavedTracks() {
        // The title holds a newline between its two words.
        service.startTracking("Morning\nwalk");
        fix(35.0, 139.0);
        fix(35.0002, 139.0);
        service.finishSession();
        MainActivity lMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        lMain.findViewById(R.id.MAIN_Button_Menu).performClick();
        clickRow(rowOf(lMain.getString(R.string.menu_text_data_tracking)));
        clickRow(2); // manage: the saved tracks
        // The first row of the saved tracks list must keep both lines of the title.
        assertTrue(String.valueOf(listOfLatestDialog().getAdapter().getItem(0)).contains("Morning\nwalk"));
    }

    // Issue 19.1: a route title and a point name typed over two lines are kept in the route's file, so the saved routes list opens.
    @Test
    public void job8ATitleAndPointNameOverTwoLinesAreKeptInTheSavedRoute() {
        // Both the title and the first point name hold a newline.
        RecordStore.saveRoute(new RouteReport("Canal\nWalk", 0, 2, new ArrayList<>(Arrays.asList(350000000, 350010000)),
                new ArrayList<>(Arrays.asList(1390000000, 1390000000)), new ArrayList<>(Arrays.asList("Lock\ngate", "Bridge"))), true);
        MainActivity lMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        lMain.findViewById(R.id.MAIN_Button_Menu).performClick();
        clickRow(rowOf(lMain.getString(R.string.menu_text_route_guidance)));
        clickRow(2); // manage: the saved routes
        assertTrue(String.valueOf(listOfLatestDialog().getAdapter().getItem(0)).contains("Canal\nWalk"));
        clickRow(0); // the route's menu
        // The files folder holds only this route, so index 0 is its file, read back directly.
        RouteReport lRoute = RecordStore.readRoute(app.getFilesDir().listFiles()[0], false);
        assertEquals("Canal\nWalk", lRoute.getTitle());
        assertEquals(Arrays.asList("Lock\ngate", "Bridge"), lRoute.getPointNames());
    }

    /** Main menu, the tracking or route menu, its "manage" row, then the first saved file. */
    private static void manageFromTheMainMenu(MainActivity pMain, int pMenuRowId) {
        pMain.findViewById(R.id.MAIN_Button_Menu).performClick();
        // The menu row is chosen by its title text; row 2 of the menu it opens is "manage" and row
        // 0 of that list is the first saved file.
        clickRow(rowOf(pMain.getString(pMenuRowId)));
        clickRow(2);
        clickRow(0);
    }

    private int sharedTrackPoints(Activity pActivity) throws Exception {
        // The shared stream is copied to a temporary file because readTrack is given a File; the
        // point count is then read from that copy.
        File lCopy = File.createTempFile("shared", ".dat");
        try (InputStream lStream = sharedStream(pActivity, app.getString(R.string.file_name_share_track))) {
            Files.copy(lStream, lCopy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return RecordStore.readTrack(lCopy, false).getPointCount();
    }

    @Test
    public void job8ASavedRouteIsEditedSharedExportedAndDeleted() throws Exception {
        // The route Gate and Bridge, 35.000 and 35.001 at the same longitude, is the only saved
        // file.
        RecordStore.saveRoute(new RouteReport("walk", 0, 2, new ArrayList<>(Arrays.asList(350000000, 350010000)),
                new ArrayList<>(Arrays.asList(1390000000, 1390000000)), new ArrayList<>(Arrays.asList("Gate", "Bridge"))), true);
        MapsActivity lMaps = Robolectric.buildActivity(MapsActivity.class, new Intent(app, MapsActivity.class)).setup().get();
        View lRoute = lMaps.findViewById(R.id.MAPS_ImageView_Route);
        lRoute.performClick();
        // The manage row is found by its title text, then row 0 picks the saved route.
        clickRow(rowOf(app.getString(R.string.route_menu_manage)));
        clickRow(0);
        clickRow(0); // edit: its title
        viewsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(0).setText("river");
        press(DialogInterface.BUTTON_POSITIVE);
        // the route open on the map for editing, under its new title
        GoogleMap lMap = map(lMaps);
        // Two markers on the map, one for each point of the route opened for editing.
        assertEquals(2, lMap.getMarkers().size());
        // replaceAll drops every non-word character around the title, so only its letters are
        // compared.
        assertEquals("river", ((TextView) lMaps.findViewById(R.id.MAPS_TextView_Route_Title)).getText().toString().replaceAll("\\W", ""));
        // a tapped point, named, goes in after the point picked from the list
        lMap.click(new LatLng(35.0005, 139.0));
        viewsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(0).setText("Mill");
        press(DialogInterface.BUTTON_POSITIVE);
        // Rows of the insertion list read as a numbered label, the line separator and a point
        // name; choosing the Gate row puts Mill after it, giving Gate, Mill, Bridge.
        clickRow(rowOf(app.getString(R.string.start_point_number_1) + DialogUtils.getLineSeparator() + "Gate"));
        lRoute.performClick();
        clickRow(0); // finish: the edited route replaces its file
        File[] lFiles = app.getFilesDir().listFiles();
        // Still one file, so the edit replaced the route's file rather than adding a second.
        assertEquals(1, lFiles.length);
        assertEquals("river", RecordStore.readRoute(lFiles[0], false).getTitle());
        assertEquals(Arrays.asList("Gate", "Mill", "Bridge"), RecordStore.readRoute(lFiles[0], false).getPointNames());
        lRoute.performClick();
        clickRow(2); // hide it
        lRoute.performClick();
        clickRow(rowOf(app.getString(R.string.route_menu_manage)));
        clickRow(0);
        // Once the route is hidden and managed again, row 3 of its menu shares the data.
        clickRow(3); // share the data
        File lCopy = File.createTempFile("shared", ".dat");
        try (InputStream lStream = sharedStream(lMaps, app.getString(R.string.file_name_share_route))) {
            Files.copy(lStream, lCopy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        assertEquals(Arrays.asList("Gate", "Mill", "Bridge"), RecordStore.readRoute(lCopy, false).getPointNames());
        manageTheRoute(lRoute);
        clickRow(4); // share the export
        try (InputStream lStream = sharedStream(lMaps, app.getString(R.string.file_name_export_route))) {
            Document lKml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(lStream);
            assertEquals("kml", lKml.getDocumentElement().getTagName());
            // The exported KML holds one Point element per route point, three after the edit.
            assertEquals(3, lKml.getElementsByTagName("Point").getLength());
        }
        manageTheRoute(lRoute);
        clickRow(5); // export
        press(DialogInterface.BUTTON_POSITIVE);
        File lDocument = File.createTempFile("route", ".kml");
        // The create-document request is answered with the temporary file, which the export is
        // then written to.
        answerDocument(lMaps, Intent.ACTION_CREATE_DOCUMENT, lDocument);
        Document lKml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(lDocument);
        // Index 3 is the coordinates element after the first three; it must belong to a LineString
        // and hold one tuple for each of the three points.
        assertEquals("LineString", lKml.getElementsByTagName("coordinates").item(3).getParentNode().getNodeName());
        assertEquals(3, lKml.getElementsByTagName("coordinates").item(3).getTextContent().trim().split("\\s+").length);
        manageTheRoute(lRoute);
        clickRow(2); // delete
        // The route's file, matched by the name taken after the edit, must be gone after the
        // delete.
        assertEquals(0, app.getFilesDir().listFiles(lFile -> lFile.getName().equals(lFiles[0].getName())).length);
    }

    private void manageTheRoute(View pRoute) {
        // Opens the route menu, its manage row, then the first saved route; the row of the route's
        // menu is left to the caller.
        pRoute.performClick();
        clickRow(rowOf(app.getString(R.string.route_menu_manage)));
        clickRow(0);
    }

    @Test
    public void job8RouteDataConversionWritesTheChosenRouteAsGpx() throws Exception {
        RecordStore.saveRoute(new RouteReport("walk", 0, 2, new ArrayList<>(Arrays.asList(350000000, 350010000)),
                new ArrayList<>(Arrays.asList(1390000000, 1390000000)), new ArrayList<>(Arrays.asList("Gate", "Bridge"))), true);
        // The data file type is set to GPX before the screen starts, so the conversion writes GPX.
        SettingsHelper.setStringSetting(app.getString(R.string.setting_data_file_type), app.getString(R.string.setting_data_file_type_option_gpx));
        MainActivity lMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        lMain.findViewById(R.id.MAIN_Button_Menu).performClick();
        // Row 2 of the main menu is the settings list, where the conversion row is found by its
        // title.
        clickRow(2); // settings
        clickRow(rowOf(app.getString(R.string.textRouteDataConversion)));
        clickRow(rowOf("walk"));
        File lDocument = File.createTempFile("route", ".gpx");
        // The create-document request is answered with the temporary file, which then holds the
        // converted route.
        answerDocument(lMain, Intent.ACTION_CREATE_DOCUMENT, lDocument);
        Document lGpx = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(lDocument);
        assertEquals("gpx", lGpx.getDocumentElement().getTagName());
        NodeList lPoints = lGpx.getElementsByTagName("rtept");
        // Two route points, both inside rte elements.
        assertEquals(2, lPoints.getLength());
        assertEquals("rte", lPoints.item(1).getParentNode().getNodeName());
        // The second point's only text is its name, and its lat attribute is 35.001, from
        // 350010000 in units of 1e-7 degree.
        assertEquals("Bridge", lPoints.item(1).getTextContent());
        assertEquals(35.001, Double.parseDouble(((Element) lPoints.item(1)).getAttribute("lat")), 1e-5);
    }

    private InputStream sharedStream(Activity pActivity, String pFileName) throws Exception {
        // Robolectric's getNextStartedActivity takes the next started intent off the queue, so
        // each call reads one share in the order the shares were made.
        Intent lChooser = shadowOf(pActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, lChooser.getAction());
        // The chooser wraps the actual ACTION_SEND intent, which carries the content URI as
        // EXTRA_STREAM.
        Intent lSend = lChooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, lSend.getAction());
        Uri lUri = lSend.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the package name followed by the provider suffix, and the path must end
        // in the expected file name.
        assertEquals(app.getPackageName() + app.getString(R.string.file_provider_suffix), lUri.getAuthority());
        assertTrue(lUri.toString(), lUri.getPath().endsWith(pFileName));
        // The content is opened through the content resolver, so it is read through the
        // FileProvider, as a receiving app would read it.
        return app.getContentResolver().openInputStream(lUri);
    }
}
