/*
 * Runs user journeys on MainActivity and MapsActivity under Robolectric: the first start's
 * disclaimer, consent and ad banner; the help topics and the guidance checkbox; picking GPX as the
 * export type and exporting a recorded track; and building, showing and hiding a route of tapped
 * map points. Before each test location is granted and the tracking service bound, and after each
 * the resumed screens are paused. Dialogs are answered through JobSteps helpers such as press and
 * clickRow, the latest dialog is read from ShadowDialog, and the main looper is idled so posted
 * work finishes before the checks.
 */
package com.telbedor.directiondistancemeter;

import static com.telbedor.directiondistancemeter.JobSteps.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;

import app.dialog.CautionDialog;
import app.dialog.GuidanceDialog;
import app.dialog.GuidanceListDialog;
import app.dialog.PromptDialog;
import settings.SettingsHelper;

/** Jobs 2 (first start), 12 (help), 9 (export type) and 8 (routes) of issue 10, as a user meets them on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartHelpExportJobsTest {
    /**
     * Activities still resumed are paused after each test, before the next one starts.
     */
    @After
    public void leaveTheScreens() {
        JobSteps.pauseResumedScreens();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every test starts with location access granted and the tracking service bound.
     */
    @Before
    public void grantLocationAndBindTracking() {
        grantLocationAndBindTrackingService();
    }

    /**
     * setup takes the activity through create, start and resume; idling then lets dialogs posted
     * during start-up appear before the test looks for them.
     */
    private MainActivity start() {
        ActivityController<MainActivity> lController = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return lController.get();
    }

    @Test
    public void firstStartShowsDisclaimerThenConsentThenBanner() {
        MainActivity lActivity = start();
        // The disclaimer comes first, and the banner container stays empty until it is accepted.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CautionDialog);
        ViewGroup lBanner = lActivity.findViewById(R.id.MAIN_LinearLayout_AdPhone);
        assertEquals(0, lBanner.getChildCount());

        // Accepting the disclaimer stores the true value under the disclaimer key, which the next
        // start reads.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getResources().getInteger(R.integer.true_or_false_true), SettingsHelper.getIntSetting(app.getString(R.string.setting_disclaimer_key)));
        // consent not required: the banner goes into the phone container
        assertEquals(View.VISIBLE, lBanner.getVisibility());
        // The banner is added as the first child of the phone container.
        assertTrue(lBanner.getChildAt(0) instanceof AdView);
    }

    // Consent answered on an earlier start: the form is loaded but not shown, and the banner still comes.
    @Test
    public void consentObtainedEarlierStillShowsBanner() {
        MainActivity lActivity = start();
        // The consent status is set after start-up but before the disclaimer is accepted, so the
        // consent step that follows acceptance finds it already obtained.
        UserMessagingPlatform.getConsentInformation(app).setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
        press(DialogInterface.BUTTON_POSITIVE); // disclaimer
        assertTrue(((ViewGroup) lActivity.findViewById(R.id.MAIN_LinearLayout_AdPhone)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void helpTopicsOpenAndTickedGuidanceStaysHidden() {
        MainActivity lActivity = start();
        press(DialogInterface.BUTTON_POSITIVE); // disclaimer
        // After the disclaimer the guidance dialog appears; ticking its first checkbox and
        // pressing OK stores true under the short guidance key.
        AlertDialog lGuidance = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(lGuidance instanceof GuidanceDialog);
        viewsOf(lGuidance.getWindow().getDecorView(), CheckBox.class, new ArrayList<>()).get(0).setChecked(true);
        lGuidance.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getResources().getInteger(R.integer.true_or_false_true), SettingsHelper.getIntSetting(app.getString(R.string.setting_guidance_short_key)));

        // every topic of the help row opens its page; OK leads back to the topics
        lActivity.findViewById(R.id.MAIN_Button_Menu).performClick();
        // Row 6 of the main menu opens the help topics, which must number more than one.
        clickRow(6);
        int lTopics = listOfLatestDialog().getAdapter().getCount();
        assertTrue(lTopics > 1);
        // Each topic opens a showing GuidanceListDialog with at least one row, and OK leads back
        // to a PromptDialog, so the next clickRow acts on the topics again.
        for (int lTopic = 0; lTopic < lTopics; lTopic++) {
            clickRow(lTopic);
            AlertDialog lPage = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(lTopic + ": " + lPage, lPage instanceof GuidanceListDialog && lPage.isShowing());
            assertTrue(listOfLatestDialog().getAdapter().getCount() > 0);
            lPage.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(ShadowDialog.getLatestDialog() instanceof PromptDialog);
        }

        // the next start: the accepted disclaimer closes by itself and the ticked guidance is not shown
        ShadowDialog.reset();
        // The reset above empties the record of shown dialogs, so the loop below sees only this
        // start's dialogs.
        start();
        // Moves the looper clock on four seconds so delayed work, such as the disclaimer closing
        // by itself, runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        for (Dialog lDialog : ShadowDialog.getShownDialogs()) {
            assertFalse(lDialog instanceof GuidanceDialog);
        }
    }

    @Test
    public void gpxPickedInSettingsExportsAGpxTrack() throws Exception {
        // Main menu, row 2 for settings, the file type row found by its label, then row 1 for GPX;
        // the stored type must be the GPX option.
        MainActivity lMain = start();
        lMain.findViewById(R.id.MAIN_Button_Menu).performClick();
        clickRow(2); // settings
        clickRow(rowOf(app.getString(R.string.prompt_option_data_file_type)));
        clickRow(1); // GPX
        assertEquals(app.getString(R.string.setting_data_file_type_option_gpx), SettingsHelper.getStringSetting(app.getString(R.string.setting_data_file_type)));

        // A two-fix track is recorded straight on the service and finished, so it is saved before
        // the maps screen lists it.
        TrackingService lService = Robolectric.setupService(TrackingService.class);
        lService.startTracking("walk");
        fix(35.0, 139.0);
        fix(35.0002, 139.0001);
        lService.finishSession();
        MapsActivity lMaps = Robolectric.buildActivity(MapsActivity.class, new Intent(app, MapsActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        lMaps.findViewById(R.id.MAPS_ImageView_Tracking).performClick();
        clickRow(2); // tracking menu: the saved tracks
        clickRow(0); // the saved track
        clickRow(6); // its data: export
        // Confirming the export raises a create-document request, which answerDocument answers
        // with the temp file.
        press(DialogInterface.BUTTON_POSITIVE);
        File lDocument = File.createTempFile("track", ".gpx");
        answerDocument(lMaps, Intent.ACTION_CREATE_DOCUMENT, lDocument);

        // The file must parse as XML with a gpx root and two trkpt elements inside a trkseg, the
        // second at the second fix within 1e-5.
        Document lGpx = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(lDocument);
        assertEquals("gpx", lGpx.getDocumentElement().getTagName());
        NodeList lPoints = lGpx.getElementsByTagName("trkpt");
        assertEquals(2, lPoints.getLength());
        assertEquals("trkseg", lPoints.item(1).getParentNode().getNodeName());
        assertEquals(35.0002, Double.parseDouble(((Element) lPoints.item(1)).getAttribute("lat")), 1e-5);
        assertEquals(139.0001, Double.parseDouble(((Element) lPoints.item(1)).getAttribute("lon")), 1e-5);
    }

    @Test
    public void aRouteOfTappedPointsWithOneRenamedAndOneDeletedIsSavedShownAndHidden() {
        // Route mode "new" titled "walk" lets map taps add points.
        grantLocationAndSetNeedleAndMetric();
        Intent lIntent = new Intent(app, MapsActivity.class);
        lIntent.putExtra(app.getString(R.string.extra_route_mode), app.getString(R.string.route_mode_new));
        lIntent.putExtra(app.getString(R.string.extra_route_title), "walk");
        GoogleMap lMap = map(Robolectric.buildActivity(MapsActivity.class, lIntent).setup().get());
        // Three taps 0.001° of latitude apart become P0, P1 and P2, each confirmed with the
        // positive button.
        for (int lIndex = 0; lIndex < 3; lIndex++) {
            lMap.click(new LatLng(35.0 + lIndex * 0.001, 139.0));
            answerRoutePoint("P" + lIndex, false, DialogInterface.BUTTON_POSITIVE);
        }
        // Tapping a marker reopens its point dialog: P1 is renamed Bridge, and P0 is deleted with
        // the negative button.
        lMap.clickMarker(markerTitled(lMap, "P1"));
        answerRoutePoint("Bridge", false, DialogInterface.BUTTON_POSITIVE);
        lMap.clickMarker(markerTitled(lMap, "P0"));
        answerRoutePoint("P0", false, DialogInterface.BUTTON_NEGATIVE); // delete
        // A fourth tap at 35.003 named P3 with finish ticked saves the route, leaving one file in
        // the files directory.
        lMap.click(new LatLng(35.003, 139.0));
        answerRoutePoint("P3", true, DialogInterface.BUTTON_POSITIVE); // the last point finishes and saves the route
        File[] lFiles = app.getFilesDir().listFiles();
        assertEquals(1, lFiles.length);

        // Show mode opens the saved file: one polyline of three points, starting at 35.001 since
        // P0 was deleted.
        lIntent = new Intent(app, MapsActivity.class);
        lIntent.putExtra(app.getString(R.string.extra_route_mode), app.getString(R.string.route_mode_show));
        lIntent.putExtra(app.getString(R.string.extra_route_path), lFiles[0].getPath());
        MapsActivity lShown = Robolectric.buildActivity(MapsActivity.class, lIntent).setup().get();
        lMap = map(lShown);
        assertEquals(1, lMap.getPolylines().size());
        assertEquals(3, lMap.getPolylines().get(0).getPoints().size());
        assertEquals(35.001, lMap.getPolylines().get(0).getPoints().get(0).latitude, 1e-6);
        // markerTitled throws when Bridge is missing, so this line asserts that the rename was
        // kept.
        markerTitled(lMap, "Bridge");

        // Hiding the route from the route menu must remove every polyline and marker.
        lShown.findViewById(R.id.MAPS_ImageView_Route).performClick();
        clickRow(rowOf(app.getString(R.string.route_menu_hide)));
        assertEquals(0, lMap.getPolylines().size());
        assertEquals(0, lMap.getMarkers().size());
    }


    /**
     * The first marker with exactly that title, or an AssertionError naming the title when none
     * has it.
     */
    private static Marker markerTitled(GoogleMap pMap, String pTitle) {
        return pMap.getMarkers().stream().filter(lMarker -> pTitle.equals(lMarker.getTitle())).findFirst()
                .orElseThrow(() -> new AssertionError(pTitle + " not on the map"));
    }

    /** The route-point dialog: its name typed in, finish ticked or not, then the button pressed. */
    private static void answerRoutePoint(String pName, boolean pFinish, int pButton) {
        // Idle first so the dialog opened by the tap is shown before it is read as the latest.
        ShadowLooper.idleMainLooper();
        AlertDialog lDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The name goes into the dialog's first EditText and the finish flag into its first
        // CheckBox.
        viewsOf(lDialog.getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(0).setText(pName);
        viewsOf(lDialog.getWindow().getDecorView(), CheckBox.class, new ArrayList<>()).get(0).setChecked(pFinish);
        lDialog.getButton(pButton).performClick();
        // Runs what the button posted, so the next tap or check sees the point added, renamed or
        // deleted.
        ShadowLooper.idleMainLooper();
    }
}
