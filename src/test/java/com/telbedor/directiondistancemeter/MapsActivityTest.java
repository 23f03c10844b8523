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
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.LocationPoint;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void asMainActivityLeavesIt() {
        grantLocationAndSetNeedleAndMetric();
    }

    /** The map screen as MainActivity starts it, with extras put by the caller, resumed and its map ready. */
    private MapsActivity start(Intent pIntent) {
        pIntent.setClass(app, MapsActivity.class);
        ActivityController<MapsActivity> lController = Robolectric.buildActivity(MapsActivity.class, pIntent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return lController.get();
    }

    @Test
    public void aHandedTargetGetsTheLineAndDistanceAfterAFix() {
        Intent lIntent = new Intent();
        lIntent.putExtra(app.getString(R.string.extra_waypoint), new LocationPoint(false, new LatLng(35.01, 139.0), "target"));
        lIntent.putExtra(app.getString(R.string.extra_rotation), 0);
        MapsActivity lActivity = start(lIntent);

        fix(35.0, 139.0);

        List<Polyline> lLines = map(lActivity).getPolylines();
        assertEquals(1, lLines.size());
        assertEquals(35.0, lLines.get(0).getPoints().get(0).latitude, 1e-9);
        assertEquals(35.01, lLines.get(0).getPoints().get(1).latitude, 1e-9);
        TextView lDistance = lActivity.findViewById(R.id.MAPS_TextView_Direct_Distance);
        assertEquals(View.VISIBLE, lDistance.getVisibility());
        assertTrue(lDistance.getText().toString(), lDistance.getText().toString().contains("1.1"));
        assertEquals(Color.BLUE, lLines.get(0).getColor());

        // at the target (two fixes a while apart, as the position is smoothed) the line turns red
        fix(35.01, 139.0);
        fix(35.0101, 139.0);
        lLines = map(lActivity).getPolylines();
        assertEquals(1, lLines.size());
        assertEquals(Color.RED, lLines.get(0).getColor());
    }

    @Test
    public void aTappedPointIsRegisteredAndReturnedToTheCaller() {
        MapsActivity lActivity = start(new Intent());
        fix(35.0, 139.0);

        map(lActivity).click(new LatLng(35.02, 139.01));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog lDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        viewsOf(lDialog.getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(0).setText("tapped");
        lDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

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
        lIntent.putExtra(app.getString(R.string.extra_route_mode), app.getString(R.string.route_mode_new));
        lIntent.putExtra(app.getString(R.string.extra_route_title), "walk");
        MapsActivity lActivity = start(lIntent);
        GoogleMap lMap = map(lActivity);
        for (int lIndex = 0; lIndex < 3; lIndex++) {
            lMap.click(new LatLng(35.0 + lIndex * 0.001, 139.0));
            AlertDialog lDialog = (AlertDialog) ShadowDialog.getLatestDialog();
            if (lIndex == 2) {
                // the last point finishes the route, which saves it
                ((CheckBox) ((ViewGroup) viewsOf(lDialog.getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(0).getParent()).getChildAt(1)).setChecked(true);
            }
            lDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        File[] lFiles = app.getFilesDir().listFiles();
        assertEquals(1, lFiles.length);

        lIntent = new Intent();
        lIntent.putExtra(app.getString(R.string.extra_route_mode), app.getString(R.string.route_mode_show));
        lIntent.putExtra(app.getString(R.string.extra_route_path), lFiles[0].getPath());
        List<Polyline> lLines = map(start(lIntent)).getPolylines();
        assertEquals(1, lLines.size());
        assertEquals(3, lLines.get(0).getPoints().size());
        assertEquals(35.002, lLines.get(0).getPoints().get(2).latitude, 1e-6);
    }
}
