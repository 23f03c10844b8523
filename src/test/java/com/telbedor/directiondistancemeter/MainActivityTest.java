/*
 * Drives MainActivity through its menus under Robolectric, using the shared JobSteps helpers for
 * clicks on dialog rows, typed-in and stored points, and drawn texts. Each test starts from a
 * bound TrackingService and one fix at 35, 139, so distances and directions are measured from that
 * position. Point rows are checked by the texts they draw, because the rows draw their texts
 * rather than holding them as child TextViews. Menu rows are mostly picked by position; where that
 * varies, they are picked by their text through rowOf.
 */
package com.telbedor.directiondistancemeter;

import static com.telbedor.directiondistancemeter.JobSteps.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import settings.SettingsHelper;

/** The main screen as the user meets it: started, fed one fix, points typed in through the menus. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Pausing after each test stops the fix-wait timers of screens still resumed, so that nothing
     * they post reaches the next test.
     */
    @After
    public void leaveTheScreens() {
        JobSteps.pauseResumedScreens();
    }

    /**
     * A new controller is built by start before every test, so no test inherits another test's
     * activity.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void start() {
        // the system's part of binding: the running TrackingService under its name
        grantLocationAndBindTrackingService();
        // setup takes the activity through create, start, resume and visible, so the menus and
        // point rows can be clicked at once.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The current position is 35, 139, and every typed point's direction and distance are
        // measured from it.
        fix(35.0, 139.0);
    }

    @Test
    public void startsWithCompassAndPoints() {
        MainActivity activity = controller.get();
        assertTrue(activity.findViewById(R.id.MAIN_SurfaceCompassView).isShown());
        // The points layout holds six rows up front; row 0, the current position, is shown, and
        // the later rows stay GONE until a point fills them.
        assertEquals(6, ((ViewGroup) activity.findViewById(R.id.MAIN_LinearLayout_Points)).getChildCount());
        assertTrue(activity.findViewById(R.id.MAIN_Point_0).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.MAIN_Point_1).getVisibility());
    }

    @Test
    public void typedInPointShowsDirectionAndDistanceAndStaysAfterRecreate() {
        typeInPoint(controller.get(), "Tower", "35.1", "139.0");
        List<String> row = drawnTexts(controller.get().findViewById(R.id.MAIN_Point_1));
        // The point is 0.1° due north of the fix, so the direction reads 0°0′0″ and the distance
        // is about 11.1 km, drawn as 11.094km. Passing the drawn texts as the message shows them
        // all if the check fails.
        assertTrue(row.toString(), row.contains("Tower") && row.contains("0°0′0″") && row.contains("11.094km"));

        // After recreation the row must still draw Tower, so typed points have to survive the
        // activity being rebuilt.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertTrue(drawnTexts(controller.get().findViewById(R.id.MAIN_Point_1)).contains("Tower"));
    }

    @Test
    public void pointWithoutNameIsRefused() {
        // An empty name with valid coordinates is refused with the CM_ERR_0106 toast, and no row
        // is filled.
        typeInPoint(controller.get(), "", "35.1", "139.0");
        assertEquals(controller.get().getString(R.string.CM_ERR_0106), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, controller.get().findViewById(R.id.MAIN_Point_1).getVisibility());
    }

    @Test
    public void storedPointPickedByRegionJoinsListAndSeventhIsRefused() {
        // The region and point rows are matched by their text, so the test does not depend on the
        // order of the stored lists.
        pickStoredPoint(controller.get(), "Japan", "Tokyo Tower");
        assertTrue(drawnTexts(controller.get().findViewById(R.id.MAIN_Point_1)).contains("Tokyo Tower"));

        pickStoredPoint(controller.get(), "Japan", "Mount Fuji");
        pickStoredPoint(controller.get(), "France", "Eiffel Tower");
        pickStoredPoint(controller.get(), "United Kingdom", "Big Ben");
        // Together with the current position, these five points fill all six rows.
        pickStoredPoint(controller.get(), "Australia", "Sydney Opera House");
        controller.get().findViewById(R.id.MAIN_Button_Menu).performClick();
        clickRow(0);
        // With the rows full, opening the stored-points list shows the six-point toast instead of
        // a region list.
        clickRow(1);
        assertEquals(controller.get().getString(R.string.error_max_six_points), ShadowToast.getTextOfLatestToast());
        // The last row is still shown, so the refusal left the existing points untouched.
        assertTrue(controller.get().findViewById(R.id.MAIN_Point_5).isShown());
    }

    @Test
    public void pointOperationsOnRows() {
        MainActivity activity = controller.get();
        pickStoredPoint(activity, "Japan", "Tokyo Tower");
        typeInPoint(activity, "Tower", "35.1", "139.0");
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = new ActivityInfo();
        sharer.activityInfo.packageName = "org.example.share";
        sharer.activityInfo.name = "Share";
        // Registering a resolver for ACTION_SEND lets the share row find a target, so that a
        // chooser is started.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(share, sharer);

        // Row 2 is the typed Tower, because Tokyo Tower took row 1.
        activity.findViewById(R.id.MAIN_Point_2).performClick();
        clickRow(5); // copy text
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.contains("Tower") && copied.contains("35.1") && copied.contains("139.0"));

        activity.findViewById(R.id.MAIN_Point_2).performClick();
        clickRow(4); // share
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent as its EXTRA_INTENT, and the action of that inner
        // intent is checked.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        activity.findViewById(R.id.MAIN_Point_2).performClick();
        // A point's menu has seven rows until it is made the target; after that the make-target
        // row is dropped and six remain.
        assertEquals(7, listOfLatestDialog().getAdapter().getCount());
        clickRow(6); // make target: the row is no longer offered
        activity.findViewById(R.id.MAIN_Point_2).performClick();
        assertEquals(6, listOfLatestDialog().getAdapter().getCount());

        // Row 1 is delete; it asks for confirmation, and only the positive button removes the row.
        clickRow(1); // delete, then confirm
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, activity.findViewById(R.id.MAIN_Point_2).getVisibility());

        activity.findViewById(R.id.MAIN_Point_1).performClick();
        // For the stored point in row 1, the same menu position hides the row.
        clickRow(1); // hide
        assertEquals(View.GONE, activity.findViewById(R.id.MAIN_Point_1).getVisibility());

        // two stored points; the first one moved down in the stored list (main menu row 1)
        SettingsHelper.setStringSetting("stored_point_01", "ZZ\t139.0\t35.2\t\t\t\t\t\t\t\t\tAlpha\t\t\t-1\t\t0");
        SettingsHelper.setStringSetting("stored_point_02", "ZZ\t139.0\t35.3\t\t\t\t\t\t\t\t\tBeta\t\t\t-1\t\t0");
        activity.findViewById(R.id.MAIN_Button_Menu).performClick();
        clickRow(1);
        // Menu row 1 opens the stored list, and its row 0 is Alpha, the first of the two.
        clickRow(0);
        clickRow(rowOf(activity.getString(R.string.dialog_data_operation_down)));
        // After the move down, the list opened last shows Beta first and Alpha second.
        assertEquals("Beta", listOfLatestDialog().getAdapter().getItem(0));
        assertEquals("Alpha", listOfLatestDialog().getAdapter().getItem(1));
    }

    // The current position's menu names the row that hides it as "Hide", not "Delete".
    @Test
    public void currentPositionRowHidesByItsHideRow() {
        MainActivity activity = controller.get();
        activity.findViewById(R.id.MAIN_Point_0).performClick();
        // The hide row is found by its text, because the current position's menu does not match a
        // point's menu row for row.
        clickRow(rowOf(activity.getString(R.string.dialog_data_operation_hide)));
        assertEquals(View.GONE, activity.findViewById(R.id.MAIN_Point_0).getVisibility());
    }

    @Test
    public void imperialUnitShowsMiles() {
        typeInPoint(controller.get(), "Tower", "35.1", "139.0");
        controller.get().findViewById(R.id.MAIN_Button_Menu).performClick();
        // Settings is main menu row 2, distance unit is settings row 3, and imperial is row 1 of
        // the unit list.
        clickRow(2); // settings
        clickRow(3); // distance unit
        clickRow(1); // imperial
        // 11.094 km divided by 1.609344 km per mile is 6.8935, drawn as 6.894mi.
        assertTrue(drawnTexts(controller.get().findViewById(R.id.MAIN_Point_1)).contains("6.894mi"));
    }

}
