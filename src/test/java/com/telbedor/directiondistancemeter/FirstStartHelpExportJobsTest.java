package com.telbedor.directiondistancemeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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

/** Jobs 2 (first start), 12 (help) and 9 (export type) of issue 10, as a user meets them on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartHelpExportJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantLocationAndBindTracking() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TrackingService.class),
                Robolectric.buildService(TrackingService.class).create().get().onBind(new Intent(app, TrackingService.class)));
    }

    private MainActivity start() {
        ActivityController<MainActivity> lController = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return lController.get();
    }

    @Test
    public void firstStartShowsDisclaimerThenConsentThenBanner() {
        MainActivity lActivity = start();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CautionDialog);
        ViewGroup lBanner = lActivity.findViewById(R.id.MAIN_LinearLayout_AdPhone);
        assertEquals(0, lBanner.getChildCount());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getResources().getInteger(R.integer.true_or_false_true), SettingsHelper.getIntSetting(app.getString(R.string.setting_disclaimer_key)));
        // consent not required: the banner goes into the phone container
        assertEquals(View.VISIBLE, lBanner.getVisibility());
        assertTrue(lBanner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void helpTopicsOpenAndTickedGuidanceStaysHidden() {
        MainActivity lActivity = start();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // disclaimer
        ShadowLooper.idleMainLooper();
        AlertDialog lGuidance = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(lGuidance instanceof GuidanceDialog);
        viewsOf(lGuidance.getWindow().getDecorView(), CheckBox.class, new ArrayList<>()).get(0).setChecked(true);
        lGuidance.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getResources().getInteger(R.integer.true_or_false_true), SettingsHelper.getIntSetting(app.getString(R.string.setting_guidance_short_key)));

        // every topic of the help row opens its page; OK leads back to the topics
        lActivity.findViewById(R.id.MAIN_Button_Menu).performClick();
        clickRow(6);
        int lTopics = listOfLatestDialog().getAdapter().getCount();
        assertTrue(lTopics > 1);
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
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        for (Dialog lDialog : ShadowDialog.getShownDialogs()) {
            assertFalse(lDialog instanceof GuidanceDialog);
        }
    }

    @Test
    public void gpxPickedInSettingsExportsAGpxTrack() throws Exception {
        MainActivity lMain = start();
        lMain.findViewById(R.id.MAIN_Button_Menu).performClick();
        clickRow(2); // settings
        clickRow(rowOf(app.getString(R.string.prompt_option_data_file_type)));
        clickRow(1); // GPX
        assertEquals(app.getString(R.string.setting_data_file_type_option_gpx), SettingsHelper.getStringSetting(app.getString(R.string.setting_data_file_type)));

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
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent lRequest = shadowOf(lMaps).getNextStartedActivityForResult().intent;
        File lDocument = File.createTempFile("track", ".gpx");
        shadowOf(lMaps).receiveResult(lRequest, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(lDocument)));
        ShadowLooper.idleMainLooper();

        Document lGpx = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(lDocument);
        assertEquals("gpx", lGpx.getDocumentElement().getTagName());
        NodeList lPoints = lGpx.getElementsByTagName("trkpt");
        assertEquals(2, lPoints.getLength());
        assertEquals("trkseg", lPoints.item(1).getParentNode().getNodeName());
        assertEquals(35.0002, Double.parseDouble(((Element) lPoints.item(1)).getAttribute("lat")), 1e-5);
        assertEquals(139.0001, Double.parseDouble(((Element) lPoints.item(1)).getAttribute("lon")), 1e-5);
    }

    /** A fresh, accurate GPS fix a second after the last, as the tracking service asks. */
    private void fix(double pLatitude, double pLongitude) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location lLocation = new Location(LocationManager.GPS_PROVIDER);
        lLocation.setLatitude(pLatitude);
        lLocation.setLongitude(pLongitude);
        lLocation.setAccuracy(5f);
        lLocation.setTime(System.currentTimeMillis());
        lLocation.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(lLocation);
        ShadowLooper.idleMainLooper();
    }

    private static int rowOf(String pText) {
        ListView lList = listOfLatestDialog();
        for (int lIndex = 0; lIndex < lList.getAdapter().getCount(); lIndex++) {
            if (pText.equals(lList.getAdapter().getItem(lIndex))) {
                return lIndex;
            }
        }
        throw new AssertionError(pText + " not listed");
    }

    private static ListView listOfLatestDialog() {
        ShadowLooper.idleMainLooper();
        return viewsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, new ArrayList<>()).get(0);
    }

    private static void clickRow(int pPosition) {
        ListView lList = listOfLatestDialog();
        lList.performItemClick(lList.getAdapter().getView(pPosition, null, lList), pPosition, pPosition);
        ShadowLooper.idleMainLooper();
    }

    private static <T extends View> List<T> viewsOf(View pView, Class<T> pType, List<T> pFound) {
        if (pType.isInstance(pView)) {
            pFound.add(pType.cast(pView));
        }
        if (pView instanceof ViewGroup) {
            for (int lIndex = 0; lIndex < ((ViewGroup) pView).getChildCount(); lIndex++) {
                viewsOf(((ViewGroup) pView).getChildAt(lIndex), pType, pFound);
            }
        }
        return pFound;
    }
}
