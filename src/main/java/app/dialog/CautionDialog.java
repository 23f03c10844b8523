/*
 * Builds and immediately shows one of two alert dialogs: a caution notice holding a
 * TrackingCautionListener, or a disclaimer assembled from entries of a string array whose closing
 * is reported to MainActivity. Each constructor sets the title, message and listeners and then
 * calls show(), so constructing the object displays it. With autoClose the OK button is left out,
 * a countdown line is appended, and cancel() is posted to the main thread after 3000 ms, so the
 * dialog ends through its cancel listener. The static close methods cast the shared closeCallback
 * field back to the type the matching constructor stored, notify it, then dismiss.
 */
package app.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.telbedor.directiondistancemeter.MainActivity;
import com.telbedor.directiondistancemeter.R;


public final class CautionDialog extends CallbackDialog {
    public static final int kindCount = 0;
    /**
     * Holds a TrackingCautionListener or a MainActivity, depending on which constructor built it; each
     * close method casts to its own type.
     */
    private final Object closeCallback;

    /**
     * Caution form: the message is the caution text, plus, when autoClose is set, a line separator
     * and the close notice. The base class gets a null callback; closing is reported through
     * closeCallback instead.
     */
    public CautionDialog(Context pContext, boolean autoClose, TrackingCautionListener pSelectCancelCautionLoggingMap) {
        super(pContext, null);
        closeCallback = pSelectCancelCautionLoggingMap;
        setTitle(getDialogContext().getResources().getString(R.string.caution_title));
        String message = getDialogContext().getResources().getString(R.string.caution_message);
        if (autoClose) {
            String separator = DialogUtils.getLineSeparator();
            String closeText = getDialogContext().getResources().getString(R.string.caution_close_notice);
            // The 3 written into the notice matches the 3000 ms delay posted below; keep the two
            // in step if either changes.
            message = message + separator + closeText.replace("%1", "3");
        }
        setMessage(message);
        // This listener also runs for the timed close, because Dialog.cancel() invokes the cancel
        // listener; back presses take the same path.
        setOnCancelListener(new CancelDispatcher(this, 20));
        // With autoClose there is no button, so the timer or a cancel is the only way the dialog
        // ends.
        if (!autoClose) {
            setButton(BUTTON_POSITIVE, getDialogContext().getResources().getString(android.R.string.ok), new DialogButtonListener(this, 15));
        }
        // Main-looper handler, so the posted cancel runs on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        // Closes the dialog once the delay has passed.
        Runnable closeTask = this::cancel;
        show();
        // The delay is posted only after show(), so the 3 seconds count from when the dialog
        // appears.
        if (autoClose) {
            handler.postDelayed(closeTask, 3000L);
        }
    }

    /**
     * Disclaimer form: entry 0 of R.array.disclaimer is the title and entry 1 always opens the
     * message, followed by a blank line from two separators. extendedText and the two sensor flags
     * choose which further entries follow.
     */
    public CautionDialog(Context pContext, boolean extendedText, boolean hasMagneticSensor, boolean hasAccelerometer, boolean autoClose, DisclaimerCallback pSelectCancelDisclaimer, boolean flag) {
        super(pContext, null);
        closeCallback = pSelectCancelDisclaimer;
        setTitle(getDialogContext().getResources().getStringArray(R.array.disclaimer)[0]);
        String message;
        // Entries used: short text with a sensor missing 1,3,5,9,10; short with both sensors
        // 1,4,5,9,10; extended with a sensor missing 1,2,5,8,9,10; extended with both
        // 1,6,7,8,9,10. The array therefore needs at least 11 entries, or 12 when autoClose reads
        // entry 11.
        if (!extendedText) {
            if (!hasMagneticSensor || !hasAccelerometer) {
                message = getDialogContext().getResources().getStringArray(R.array.disclaimer)[1]
                        + DialogUtils.getLineSeparator()
                        + DialogUtils.getLineSeparator()
                        + getDialogContext().getResources().getStringArray(R.array.disclaimer)[3]
                        + DialogUtils.getLineSeparator()
                        + getDialogContext().getResources().getStringArray(R.array.disclaimer)[5]
                        + DialogUtils.getLineSeparator()
                        + getDialogContext().getResources().getStringArray(R.array.disclaimer)[9]
                        + DialogUtils.getLineSeparator()
                        + getDialogContext().getResources().getStringArray(R.array.disclaimer)[10];
            } else {
                message = getDialogContext().getResources().getStringArray(R.array.disclaimer)[1]
                        + DialogUtils.getLineSeparator()
                        + DialogUtils.getLineSeparator()
                        + getDialogContext().getResources().getStringArray(R.array.disclaimer)[4]
                        + DialogUtils.getLineSeparator()
                        + getDialogContext().getResources().getStringArray(R.array.disclaimer)[5]
                        + DialogUtils.getLineSeparator()
                        + getDialogContext().getResources().getStringArray(R.array.disclaimer)[9]
                        + DialogUtils.getLineSeparator()
                        + getDialogContext().getResources().getStringArray(R.array.disclaimer)[10];
            }
        } else if (!hasMagneticSensor || !hasAccelerometer) {
            message = getDialogContext().getResources().getStringArray(R.array.disclaimer)[1]
                    + DialogUtils.getLineSeparator()
                    + DialogUtils.getLineSeparator()
                    + getDialogContext().getResources().getStringArray(R.array.disclaimer)[2]
                    + DialogUtils.getLineSeparator()
                    + getDialogContext().getResources().getStringArray(R.array.disclaimer)[5]
                    + DialogUtils.getLineSeparator()
                    + getDialogContext().getResources().getStringArray(R.array.disclaimer)[8]
                    + DialogUtils.getLineSeparator()
                    + getDialogContext().getResources().getStringArray(R.array.disclaimer)[9]
                    + DialogUtils.getLineSeparator()
                    + getDialogContext().getResources().getStringArray(R.array.disclaimer)[10];
        } else {
            message = getDialogContext().getResources().getStringArray(R.array.disclaimer)[1]
                    + DialogUtils.getLineSeparator()
                    + DialogUtils.getLineSeparator()
                    + getDialogContext().getResources().getStringArray(R.array.disclaimer)[6]
                    + DialogUtils.getLineSeparator()
                    + getDialogContext().getResources().getStringArray(R.array.disclaimer)[7]
                    + DialogUtils.getLineSeparator()
                    + getDialogContext().getResources().getStringArray(R.array.disclaimer)[8]
                    + DialogUtils.getLineSeparator()
                    + getDialogContext().getResources().getStringArray(R.array.disclaimer)[9]
                    + DialogUtils.getLineSeparator()
                    + getDialogContext().getResources().getStringArray(R.array.disclaimer)[10];
        }
        // The auto-close text goes after a blank line. It comes from entry 11, with %1 replaced by
        // 3 to match the 3000 ms delay.
        if (autoClose) {
            String separator = DialogUtils.getLineSeparator();
            String separator2 = DialogUtils.getLineSeparator();
            String closeText = getDialogContext().getResources().getStringArray(R.array.disclaimer)[11];
            message = message + separator + separator2 + closeText.replace("%1", "3");
        }
        setMessage(message);
        // Forwards autoClose and flag to closeDisclaimerOnCancel; the timed close arrives here
        // too.
        setOnCancelListener(new DisclaimerCancelListener(this, autoClose, flag));
        if (!autoClose) {
            // Added only when autoClose is false, so this click listener always carries autoClose
            // as false.
            setButton(BUTTON_POSITIVE, getDialogContext().getResources().getString(android.R.string.ok), new DisclaimerClickListener(this, autoClose, flag));
        }
        Handler handler = new Handler(Looper.getMainLooper());
        // Closes the dialog once the delay has passed.
        Runnable closeTask = this::cancel;
        show();
        if (autoClose) {
            handler.postDelayed(closeTask, 3000L);
        }
    }

    /**
     * Requires closeCallback to be a TrackingCautionListener, as the caution constructor stores;
     * otherwise the cast throws ClassCastException. The listener is notified before the dismiss.
     */
    public static final void closeCautionLoggingMap(CautionDialog cautionDialog) {
        ((TrackingCautionListener) cautionDialog.closeCallback).onCancelCautionLoggingMap();
        cautionDialog.dismiss();
    }

    /**
     * Same body as closeCautionLoggingMap: notify through onCancelCautionLoggingMap, then dismiss.
     */
    public static final void confirmCautionLoggingMap(CautionDialog cautionDialog) {
        ((TrackingCautionListener) cautionDialog.closeCallback).onCancelCautionLoggingMap();
        cautionDialog.dismiss();
    }

    /**
     * Requires closeCallback to be a MainActivity, so the DisclaimerCallback given to the
     * disclaimer constructor must be the activity itself. The activity is notified before the
     * dismiss.
     */
    public static final void closeDisclaimerOnCancel(CautionDialog cautionDialog, boolean autoClose, boolean flag) {
        ((MainActivity) cautionDialog.closeCallback).onDisclaimerClosed(autoClose, flag);
        cautionDialog.dismiss();
    }

    /**
     * Same body as closeDisclaimerOnCancel, but reached from the OK button instead of a cancel.
     */
    public static final void closeDisclaimerOnClick(CautionDialog cautionDialog, boolean autoClose, boolean flag) {
        ((MainActivity) cautionDialog.closeCallback).onDisclaimerClosed(autoClose, flag);
        cautionDialog.dismiss();
    }
}
