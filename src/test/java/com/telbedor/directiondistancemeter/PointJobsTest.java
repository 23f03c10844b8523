package com.telbedor.directiondistancemeter;

import static com.telbedor.directiondistancemeter.JobSteps.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import app.dialog.LocationPoint;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import settings.SettingsHelper;

/** Issue 10, jobs 3 and 4: points added through the coordinates menu, and a point's operations. */
@RunWith(RobolectricTestRunner.class)
public class PointJobsTest {
    @After
    public void leaveTheScreens() {
        JobSteps.pauseResumedScreens();
    }

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        grantLocationAndBindTrackingService();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Every test starts with row 0 at 35.0, 139.0.
        fix(35.0, 139.0);
    }

    // Job 3: the current position taken on request, a recently used point added again, a latitude of 91 refused.
    @Test
    public void coordinatesMenuTakesCurrentPositionRecentPointAndRefusesLatitude91() {
        SettingsHelper.setStringSetting(activity.getString(R.string.setting_auto_update_key), activity.getString(R.string.auto_update_value_off));
        coordinatesMenuRow(0); // current position: the next fix is taken although auto update is off
        fix(35.1, 139.0);
        // 35.1° = 35° + 0.1 × 60′ = 35°6′0″, so row 0 shows the fix taken after the request.
        assertTrue(drawnTexts(activity.findViewById(R.id.MAIN_Point_0)).contains("35°6′0″"));

        pickStoredPoint(activity, "Japan", "Tokyo Tower");
        // Hiding row 1 frees it, so the recently used point lands in row 1 again.
        activity.findViewById(R.id.MAIN_Point_1).performClick();
        clickRow(1); // hide
        coordinatesMenuRow(4); // recently used
        clickRow(rowOf("Tokyo Tower"));
        assertTrue(drawnTexts(activity.findViewById(R.id.MAIN_Point_1)).contains("Tokyo Tower"));

        // Latitude must lie within -90 to 90. 91 is refused with a toast, and no row 2 appears.
        typeInPoint(activity, "North", "91", "139.0");
        assertEquals(activity.getString(R.string.error_latitude_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.MAIN_Point_2).getVisibility());
    }

    // Issue 23.2: a point typed in without a network is refused with the message; the input stays open and no point is added.
    @Test
    public void pointTypedInWithoutNetworkIsRefused() {
        // No active network at all.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        typeInPoint(activity, "Tower", "35.1", "139.0");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.MAIN_Point_1).getVisibility());
    }

    // Job 4: show on map, send a stored point without a country, store over it, edit it, hide all.
    @Test
    public void pointShownOnMapSentStoredEditedAndAllHidden() {
        typeInPoint(activity, "Tower", "35.1", "139.0");
        activity.findViewById(R.id.MAIN_Point_1).performClick();
        clickRow(0); // show on map
        // Started for a result, so the map screen can hand a point back.
        Intent map = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("Tower", ((LocationPoint) map.getSerializableExtra(activity.getString(R.string.extra_waypoint))).getPointName());

        // restricted_regions names no region: a stored point with an empty country goes on to be mailed
        SettingsHelper.setStringSetting("stored_point_01", "ZZ\t139.0\t35.2\t\t\t\t\t\t\t\t\tAlpha\t\t\t-1\t\t0");
        for (int slot = 2; slot <= 20; slot++) { // every slot taken: adding asks which one to overwrite
            // %02d gives stored_point_02 to stored_point_20, so slots 01–20 are all full.
            SettingsHelper.setStringSetting(String.format("stored_point_%02d", slot), "ZZ\t139.0\t35.3\t\t\t\t\t\t\t\t\tOther\t\t\t-1\t\t0");
        }
        storedPointRow(2); // send by e-mail
        // Nothing here takes the mail, so the no-app toast is the latest one.
        assertEquals(activity.getString(R.string.info_no_app), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.MAIN_Point_1).performClick();
        clickRow(2); // add to stored data
        // Row 0 is slot 01, Alpha, which the new point replaces.
        clickRow(0); // over Alpha
        assertTrue(SettingsHelper.getStringSetting("stored_point_01").contains("\tTower\t"));

        storedPointRow(0); // edit
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        viewsOf(input.getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(0).setText("Tower B");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the edit's posted save before the setting is read.
        ShadowLooper.idleMainLooper();
        assertTrue(SettingsHelper.getStringSetting("stored_point_01").contains("\tTower B\t"));

        pickStoredPoint(activity, "Japan", "Tokyo Tower");
        coordinatesMenuRow(5); // hide all
        assertEquals(View.GONE, activity.findViewById(R.id.MAIN_Point_1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.MAIN_Point_2).getVisibility());
        // Only row 0, the current position, stays shown.
        assertTrue(activity.findViewById(R.id.MAIN_Point_0).isShown());
    }

    // Issue 14.1: two typed-in points get their own ids, so deleting the second leaves the first.
    @Test
    public void typedPointsHaveOwnIdsSoDeleteRemovesTheOneShown() {
        typeInPoint(activity, "Kew Garden", "51.478", "-0.295");
        typeInPoint(activity, "Greenwich", "51.4769", "0.0005");
        activity.findViewById(R.id.MAIN_Point_2).performClick();
        clickRow(1); // delete
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(drawnTexts(activity.findViewById(R.id.MAIN_Point_1)).contains("Kew Garden"));
        assertEquals(View.GONE, activity.findViewById(R.id.MAIN_Point_2).getVisibility());
    }

    // Issue 14.2 and 14.3: a point goes into the first free slot; a deleted slot's followers move up, so row N edits slot N.
    @Test
    public void addedPointFillsFreeSlotAndDeleteKeepsRowsOnTheirSlots() {
        SettingsHelper.setStringSetting("stored_point_01", "ZZ\t139.0\t35.2\t\t\t\t\t\t\t\t\tAlpha\t\t\t-1\t\t0");
        SettingsHelper.setStringSetting("stored_point_02", "ZZ\t139.0\t35.3\t\t\t\t\t\t\t\t\tBeta\t\t\t-1\t\t0");
        typeInPoint(activity, "Tower", "35.1", "139.0");
        activity.findViewById(R.id.MAIN_Point_1).performClick();
        clickRow(2); // add to stored data
        // Slots 01 and 02 are taken, so the new point goes into 03, the first free slot.
        assertTrue(SettingsHelper.getStringSetting("stored_point_03").contains("\tTower\t"));

        activity.findViewById(R.id.MAIN_Button_Menu).performClick();
        clickRow(1);
        clickRow(1); // Beta
        clickRow(1); // delete
        // After Beta is deleted, Tower moves from slot 03 to 02, so row 1 edits it and slot 03
        // reads as empty.
        press(DialogInterface.BUTTON_POSITIVE);
        clickRow(1); // the stored list again: row 1 is now Tower
        clickRow(0); // edit
        assertEquals("Tower", viewsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(0).getText().toString());
        assertEquals("", SettingsHelper.getStringSetting("stored_point_03"));
    }

    // Issue 14.4: hiding the current-position row leaves a list that later fixes and points still show in.
    @Test
    public void hiddenCurrentPositionComesBackWithTheNextFix() {
        activity.findViewById(R.id.MAIN_Point_0).performClick();
        clickRow(1); // hide
        fix(35.1, 139.0);
        assertTrue(activity.findViewById(R.id.MAIN_Point_0).isShown());
        typeInPoint(activity, "Tower", "35.2", "139.0");
        assertTrue(drawnTexts(activity.findViewById(R.id.MAIN_Point_1)).contains("Tower"));
    }

    private void coordinatesMenuRow(int row) {
        activity.findViewById(R.id.MAIN_Button_Menu).performClick();
        // Main menu row 0 is the coordinates menu.
        clickRow(0);
        clickRow(row);
    }

    // Main menu row 1 (stored data) -> the first slot -> a row of its operations.
    private void storedPointRow(int row) {
        activity.findViewById(R.id.MAIN_Button_Menu).performClick();
        clickRow(1);
        clickRow(0);
        clickRow(row);
    }
}
