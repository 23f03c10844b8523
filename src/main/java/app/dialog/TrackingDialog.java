/*
 * Builds a cancelable OK/Cancel dialog that asks whether to import a track and shows six lines
 * from the track's summary under the question. The constructor reads the summary, makes one styled
 * TextView per shown value and stacks them in a vertical LinearLayout. It sets that layout as the
 * dialog view, shows the dialog, then swaps in TrackingDialogClickListener handlers on both
 * buttons. The static answer methods pass the track and a flag to the host's
 * onTrackingImportAnswer, then dismiss.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.ViewUtils;

import com.telbedor.directiondistancemeter.MainActivity;
import com.telbedor.directiondistancemeter.R;

import java.util.ArrayList;

public final class TrackingDialog extends BaseDialog {
    /**
     * Must be a MainActivity at run time, since every answer method casts it to MainActivity; any
     * other implementation throws ClassCastException.
     */
    private final TrackingImportHost host; // Indicated import tracking data.

    public static final int STATE_DEFAULT = 0;

    public TrackingDialog(
        final Context pContext,
        final Track pTracking,
        final TrackingImportHost pIndicatedImportTrackingData) {

        super(pContext, null);

        host = pIndicatedImportTrackingData;
        // The summary must hold at least eight entries, since index 7 is read, and entries 1 and 2
        // are not shown. Index 0 is the start time; indices 3 to 7 fill the max speed, distance,
        // average speed, altitude and end time lines in that order.
        final ArrayList<String> lTrackingTexts = pTracking.buildSummary();

        String lStartTime = getDialogContext().getResources().getString(R.string.start_time);
        // The start time line puts the localized label above the value, joined by the dialog line
        // separator.
        final String lTrackingStartTime = lStartTime + DialogUtils.getLineSeparator() + lTrackingTexts.get(0); 
        String lMaxSpeed = lTrackingTexts.get(3);
        String lDistance = lTrackingTexts.get(4);
        String lAverageSpeed = lTrackingTexts.get(5);
        String lAltitude = lTrackingTexts.get(6);
        String lEndTime = lTrackingTexts.get(7);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT);
        // Margins are in pixels: 20 on the left and 10 on the right, with no top gap for the first
        // line; every later line uses a 5 px top gap.
        params.setMargins(20, 0, 10, 0);

        final TextView lStartTimeView = new TextView(getDialogContext());
        lStartTimeView.setText(lTrackingStartTime);
        lStartTimeView.setLayoutParams(params);
        ViewUtils.setTextAppearance(lStartTimeView, android.R.style.TextAppearance_Medium);
        // All six lines use the same medium text appearance, the colorActiveApp color and start
        // gravity, so they line up with each other.
        lStartTimeView.setTextColor(DialogUtils.getCompatColor(R.color.colorActiveApp));
        lStartTimeView.setGravity(Gravity.START);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT);
        params2.setMargins(20, 5, 10, 0);

        final TextView lMaxSpeedView = new TextView(getDialogContext());
        lMaxSpeedView.setText(lMaxSpeed);
        lMaxSpeedView.setLayoutParams(params2);
        ViewUtils.setTextAppearance(lMaxSpeedView, android.R.style.TextAppearance_Medium);
        lMaxSpeedView.setTextColor(DialogUtils.getCompatColor(R.color.colorActiveApp));
        lMaxSpeedView.setGravity(Gravity.START);

        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT);
        params3.setMargins(20, 5, 10, 0);

        final TextView lDistanceView = new TextView(getDialogContext());
        lDistanceView.setText(lDistance);
        lDistanceView.setLayoutParams(params3);
        ViewUtils.setTextAppearance(lDistanceView, android.R.style.TextAppearance_Medium);
        lDistanceView.setTextColor(DialogUtils.getCompatColor(R.color.colorActiveApp));
        lDistanceView.setGravity(Gravity.START);

        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT);
        params4.setMargins(20, 5, 10, 0);

        final TextView lAverageSpeedView = new TextView(getDialogContext());
        lAverageSpeedView.setText(lAverageSpeed);
        lAverageSpeedView.setLayoutParams(params4);
        ViewUtils.setTextAppearance(lAverageSpeedView, android.R.style.TextAppearance_Medium);
        lAverageSpeedView.setTextColor(DialogUtils.getCompatColor(R.color.colorActiveApp));
        lAverageSpeedView.setGravity(Gravity.START);

        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT);
        params5.setMargins(20, 5, 10, 0);

        final TextView lAltitudeView = new TextView(getDialogContext());
        lAltitudeView.setText(lAltitude);
        lAltitudeView.setLayoutParams(params5);
        ViewUtils.setTextAppearance(lAltitudeView, android.R.style.TextAppearance_Medium);
        lAltitudeView.setTextColor(DialogUtils.getCompatColor(R.color.colorActiveApp));
        lAltitudeView.setGravity(Gravity.START);

        LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT);
        params6.setMargins(20, 5, 10, 0);

        final TextView lEndTimeView = new TextView(getDialogContext());
        lEndTimeView.setText(lEndTime);
        lEndTimeView.setLayoutParams(params4);
        ViewUtils.setTextAppearance(lEndTimeView, android.R.style.TextAppearance_Medium);
        lEndTimeView.setTextColor(DialogUtils.getCompatColor(R.color.colorActiveApp));
        lEndTimeView.setGravity(Gravity.START);

        // The parent fills the dialog and stacks the lines vertically, in the order they are added
        // below.
        final LinearLayout lParent = new LinearLayout(getDialogContext());
        lParent.setOrientation(LinearLayout.VERTICAL);
        lParent.setLayoutParams(new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        lParent.setGravity(Gravity.CENTER);

        lParent.addView(lStartTimeView);
        lParent.addView(lMaxSpeedView);
        lParent.addView(lDistanceView);
        lParent.addView(lAverageSpeedView);
        lParent.addView(lAltitudeView);
        lParent.addView(lEndTimeView);

        setTitle(getDialogContext().getResources().getString(R.string.import_tracking_data));
        // Both setMessage and setView are used, so the question text appears above the six summary
        // lines.
        setMessage(getDialogContext().getResources().getString(R.string.do_you_want_to_import_the_following_tracking_data));
        // The buttons are created with this listener, but their click handling is replaced after
        // show().
        final PlaceholderClickListener actionListener = new PlaceholderClickListener(8);
        setButton(DialogInterface.BUTTON_POSITIVE, getDialogContext().getResources().getString(android.R.string.ok), actionListener);
        setButton(DialogInterface.BUTTON_NEGATIVE, getDialogContext().getResources().getString(android.R.string.cancel), actionListener);
        setCancelable(true);
        // Cancelling by back press or an outside touch goes to DialogCancelListener2, which also
        // receives the track.
        setOnCancelListener(new DialogCancelListener2(this, pTracking, 3));
        setView(lParent);
        show();

        // getButton returns the buttons only after show(). A View click listener set on them
        // overrides the default handler that dismisses, so each answer method calls dismiss
        // itself. The positive button gets code 0 and the negative button code 1.
        getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new TrackingDialogClickListener(this, pTracking, 0));
        getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new TrackingDialogClickListener(this, pTracking, 1));
    }

    /**
     * Reports the track with a true flag to the host, then dismisses the dialog.
     */
    public static void onDeclineClick( 
        final TrackingDialog trackingDialog,
        final Track track) {

        ((MainActivity) trackingDialog.host).onTrackingImportAnswer(track, true);
        trackingDialog.dismiss();
    }

    /**
     * Reports the track with a false flag to the host, then dismisses; this flag value is the only
     * difference from the other two answer methods.
     */
    public static void onAcceptClick(
        final TrackingDialog trackingDialog,
        final  Track track) {

        ((MainActivity) trackingDialog.host).onTrackingImportAnswer(track, false);
        trackingDialog.dismiss();
    }

    /**
     * Does the same as onDeclineClick.
     */
    public static void onImportCancelled(
        final TrackingDialog trackingDialog,
        final Track track) {

        ((MainActivity) trackingDialog.host).onTrackingImportAnswer(track, true);
        trackingDialog.dismiss();
    }
}
