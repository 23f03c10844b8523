/*
 * Shows the statistics of a saved track in a cancelable dialog. The constructor reads the track
 * file at the given path, takes the start, end, length, duration, speed and path lines from
 * Track.buildSummary, stacks them as a column of text views and shows the dialog.
 * confirmTrackingOnCancel and confirmTrackingOnOk run the same closing steps: they adjust the
 * dialog's item history according to a code chosen from that history, pass the path and history to
 * the TrackingResultSink, and dismiss.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbedor.directiondistancemeter.R;

import kotlin.jvm.internal.Intrinsics;
import util.ViewUtils;

import java.io.File;
import java.util.ArrayList;

public final class TrackingResultDialog extends BaseDialog {
    /**
     * Receives the track path and the item history once the dialog is closed.
     */
    private final TrackingResultSink resultSink;
    public static final int ITEM_TYPE = 0;

    public TrackingResultDialog(Context pContext, ArrayList pItems, String pTrackingPath, TrackingResultSink pResultSink) {
        super(pContext, pItems);
        Intrinsics.checkNotNullParameter(pContext, "pContext");
        Intrinsics.checkNotNullParameter(pTrackingPath, "pTrackingPath");
        Intrinsics.checkNotNullParameter(pResultSink, "pResultTrackingView");
        resultSink = pResultSink;
        String headerValue = "";
        String startValue = "";
        String endValue = "";
        String durationValue = "";
        String lengthValue = "";
        String speedValue = "";
        String pathValue = "";
        // Code 109 takes precedence over 101 when the history holds both. With neither, or with no
        // history, the code stays 100. Only 101 changes what the closing methods do.
        int dialogCode = 100;
        ArrayList<Integer> dialogItems = getHistory();
        // indexOf compares boxed Integers with equals, so any entry whose value is 109 or 101
        // matches.
        if (dialogItems != null && dialogItems.indexOf(Integer.valueOf(109)) >= 0) {
            dialogCode = 109;
        } else if (dialogItems != null && dialogItems.indexOf(Integer.valueOf(101)) >= 0) {
            dialogCode = 101;
        }
        // The same path is used to read the track here and is passed on unchanged when the dialog
        // closes.
        File lTrackingFile = new File(pTrackingPath);
        Track lTrack = RecordStore.readTrack(lTrackingFile, false);
        // When readTrack returns null, each value falls back to its bare label with a trailing
        // space.
        if (lTrack != null) {
            ArrayList<String> lTrackingTexts = lTrack.buildSummary();
            // These indexes follow the order in which buildSummary adds its lines: 3 start, 4 end,
            // 5 length, 6 duration, 7 average speed, 8 path. Entries 1, 2 and 9 are not shown.
            headerValue = lTrackingTexts.get(0).toString();
            startValue = lTrackingTexts.get(3).toString();
            endValue = lTrackingTexts.get(4).toString();
            durationValue = lTrackingTexts.get(5).toString();
            lengthValue = lTrackingTexts.get(6).toString();
            speedValue = lTrackingTexts.get(7).toString();
            pathValue = lTrackingTexts.get(8).toString();
        } else {
            // The fallback labels keep the label-plus-space form of the summary lines, with no
            // value after them.
            headerValue = getDialogContext().getResources().getString(R.string.trackTitle) + " ";
            startValue = getDialogContext().getResources().getString(R.string.trackStartTime) + " ";
            endValue = getDialogContext().getResources().getString(R.string.trackEndTime) + " ";
            durationValue = getDialogContext().getResources().getString(R.string.trackLength) + " ";
            lengthValue = getDialogContext().getResources().getString(R.string.trackDurationText) + " ";
            speedValue = getDialogContext().getResources().getString(R.string.trackAverageSpeedText) + " ";
            pathValue = getDialogContext().getResources().getString(R.string.trackPath) + " ";
        }
        Context lContext = getDialogContext();
        // An empty horizontal row whose only job is to leave space above the first text line.
        LinearLayout lSpacerLayout = new LinearLayout(lContext);
        lSpacerLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The int cast cuts the spacer height to whole pixels.
        int height = (int) DialogUtils.getTenDp();
        lSpacerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        lSpacerLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Margins are in pixels: 20 left, 10 top and 10 right. The lines that follow use a 5-pixel
        // top margin.
        layoutParams.setMargins(20, 10, 10, 0);
        Context lStartTextContext = getDialogContext();
        // Each line is its own TextView with the medium text appearance, the dialog text colour
        // and start gravity.
        TextView trackStartTextView = new TextView(lStartTextContext);
        trackStartTextView.setText(startValue);
        trackStartTextView.setLayoutParams(layoutParams);
        ViewUtils.setTextAppearance(trackStartTextView, android.R.style.TextAppearance_Medium);
        trackStartTextView.setTextColor(DialogUtils.getCompatColor(R.color.dialogText));
        trackStartTextView.setGravity(Gravity.START);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams2.setMargins(20, 5, 10, 0);
        Context lEndTextContext = getDialogContext();
        TextView trackEndTextView = new TextView(lEndTextContext);
        trackEndTextView.setText(endValue);
        trackEndTextView.setLayoutParams(layoutParams2);
        ViewUtils.setTextAppearance(trackEndTextView, android.R.style.TextAppearance_Medium);
        trackEndTextView.setTextColor(DialogUtils.getCompatColor(R.color.dialogText));
        trackEndTextView.setGravity(Gravity.START);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams3.setMargins(20, 5, 10, 0);
        Context lDurationTextContext = getDialogContext();
        TextView trackDurationTextView = new TextView(lDurationTextContext);
        trackDurationTextView.setText(durationValue);
        trackDurationTextView.setLayoutParams(layoutParams3);
        ViewUtils.setTextAppearance(trackDurationTextView, android.R.style.TextAppearance_Medium);
        trackDurationTextView.setTextColor(DialogUtils.getCompatColor(R.color.dialogText));
        trackDurationTextView.setGravity(Gravity.START);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams4.setMargins(20, 5, 10, 0);
        Context lLengthTextContext = getDialogContext();
        TextView trackLengthTextView = new TextView(lLengthTextContext);
        trackLengthTextView.setText(lengthValue);
        trackLengthTextView.setLayoutParams(layoutParams4);
        ViewUtils.setTextAppearance(trackLengthTextView, android.R.style.TextAppearance_Medium);
        trackLengthTextView.setTextColor(DialogUtils.getCompatColor(R.color.dialogText));
        trackLengthTextView.setGravity(Gravity.START);
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams5.setMargins(20, 5, 10, 0);
        Context lSpeedTextContext = getDialogContext();
        TextView trackAverageSpeedTextView = new TextView(lSpeedTextContext);
        trackAverageSpeedTextView.setText(speedValue);
        trackAverageSpeedTextView.setLayoutParams(layoutParams3);
        ViewUtils.setTextAppearance(trackAverageSpeedTextView, android.R.style.TextAppearance_Medium);
        trackAverageSpeedTextView.setTextColor(DialogUtils.getCompatColor(R.color.dialogText));
        trackAverageSpeedTextView.setGravity(Gravity.START);
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams6.setMargins(20, 5, 10, 0);
        Context lPathTextContext = getDialogContext();
        TextView trackPathTextView = new TextView(lPathTextContext);
        trackPathTextView.setText(pathValue);
        trackPathTextView.setLayoutParams(layoutParams6);
        ViewUtils.setTextAppearance(trackPathTextView, android.R.style.TextAppearance_Medium);
        trackPathTextView.setTextColor(DialogUtils.getCompatColor(R.color.dialogText));
        trackPathTextView.setGravity(Gravity.START);
        Context lContext2 = getDialogContext();
        // The root column stacks the spacer and then the six lines, in the same order as the
        // summary.
        LinearLayout lLayout = new LinearLayout(lContext2);
        lLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lLayout.setLayoutParams(layoutParams7);
        lLayout.setGravity(Gravity.CENTER);
        lLayout.addView(lSpacerLayout);
        lLayout.addView(trackStartTextView);
        lLayout.addView(trackEndTextView);
        lLayout.addView(trackDurationTextView);
        lLayout.addView(trackLengthTextView);
        lLayout.addView(trackAverageSpeedTextView);
        lLayout.addView(trackPathTextView);
        // The title is the bare track title from summary index 0, or the track title label when
        // the track could not be read.
        setTitle(headerValue);
        // The listener passed to setButton is replaced after show(), so the click handling that
        // runs is the TrackingResultOkListener.
        PlaceholderClickListener lPositiveClickListener = new PlaceholderClickListener(13);
        setButton(DialogInterface.BUTTON_POSITIVE, getDialogContext().getResources().getString(android.R.string.ok), lPositiveClickListener);
        // Because the dialog is cancelable, the back key runs the cancel listener instead of the
        // OK handling.
        setCancelable(true);
        // The cancel listener carries the code and path chosen above, as does the OK listener set
        // after show().
        setOnCancelListener(new TrackingResultCancelListener(dialogCode, this, pTrackingPath));
        setView(lLayout);
        // show() must come before getButton, which returns the button only once the dialog has
        // created its views.
        show();
        // Replacing the button's own click listener also bypasses the automatic dismiss that
        // AlertDialog applies after a button click.
        getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new TrackingResultOkListener(dialogCode, this, pTrackingPath));
    }

    /**
     * Runs when the dialog is cancelled: with code 101 item 101 is selected, otherwise the selection is
     * cleared, and the resulting item list is delivered with the track path before dismissing.
     */
    public static final void confirmTrackingOnCancel(TrackingResultDialog dialog, int dialogCode, String pTrackingPath) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        Intrinsics.checkNotNullParameter(pTrackingPath, "$pTrackingPath");
        // Code 101 calls removeValue(101); codes 100 and 109 call pop() instead.
        if (dialogCode == 101) {
            dialog.removeValue(101);
        } else {
            dialog.pop();
        }
        // The history is read after that change, so the sink receives the adjusted list.
        ArrayList<Integer> lSelectedItems = dialog.getHistory();
        dialog.resultSink.onTrackingResultClosed(pTrackingPath, lSelectedItems);
        // The dialog is dismissed only after the sink has been called.
        dialog.dismiss();
    }

    /**
     * Same steps as confirmTrackingOnCancel, run when OK is pressed.
     */
    public static final void confirmTrackingOnOk(int dialogCode, TrackingResultDialog dialog, String pTrackingPath) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        Intrinsics.checkNotNullParameter(pTrackingPath, "$pTrackingPath");
        if (dialogCode == 101) {
            dialog.removeValue(101);
        } else {
            dialog.pop();
        }
        // Read after the change, so the sink sees the adjusted history.
        ArrayList<Integer> lSelectedItems = dialog.getHistory();
        dialog.resultSink.onTrackingResultClosed(pTrackingPath, lSelectedItems);
        dialog.dismiss();
    }
}
