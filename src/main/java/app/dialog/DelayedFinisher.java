package app.dialog;

import android.content.Intent;
import android.os.Handler;

import com.telbedor.directiondistancemeter.MapsActivity;

/**
 * Posts one task to a handler after a delay of 1000 ms unless setDelay changes it. The task either
 * notifies a listener with the request code or hands over an intent.
 */
public final class DelayedFinisher {

    private Intent intent;                            // Intent to deliver on
                                                      // delay finished.
    private Handler handler;                          // Handler for delayed
                                                      // execution.
    private Runnable delayedTask;                     // Task to be executed
                                                      // with delay.
    private int delayMs;                              // Delay in milliseconds.
    private int requestCode;                          // Request code.

    public DelayedFinisher(
            int pRequestCode,
            final Handler pHandler,
            final DelayFinishedListener pFinishedDelayListener) {

        // Set request code.
        requestCode = pRequestCode;

        // Set reference to handler.
        handler = pHandler;

        // Set default intent to null.
        intent = null;

        // Set code to perform delayed action.
        delayedTask = () -> notifyFinished(
                pFinishedDelayListener,
                this);

        // Set default delay.
        delayMs = 1000;
    }

    public DelayedFinisher(
            final Intent pIntent,
            final Handler pHandler,
            final DelayFinishedIntentListener pFinishedDelayOnIntentListener) {

        // Set request code.
        requestCode = 999;

        // Set reference to handler.
        handler = pHandler;

        // Set reference to intent.
        intent = pIntent;

        // Set code to perform delayed action.
        delayedTask = () -> launchIntent(
                pFinishedDelayOnIntentListener,
                this);

        // Set default delay.
        delayMs = 1000;
    }

    public static void notifyFinished(
            final DelayFinishedListener pFinishedDelayListener,
            final DelayedFinisher pDelayedFinisher) {

        // Submit event.
        pFinishedDelayListener.onDelayFinished(pDelayedFinisher.requestCode);
    }

    /**
     * The listener has to be a MapsActivity or the cast throws.
     */
    public static void launchIntent(
            final DelayFinishedIntentListener pFinishedDelayOnIntentListener,
            final DelayedFinisher pDelayedFinisher) {

        // Hand the intent to the activity.
        final Intent lIntent = pDelayedFinisher.intent;
        ((MapsActivity) pFinishedDelayOnIntentListener).moveCameraDelayed(lIntent);
    }

    /**
     * Each call posts the same task again; calls that are already pending are not cancelled.
     */
    public void start() {

        /*
         * Post the delayed task to the handler.
         */
        handler.postDelayed(delayedTask, delayMs);
    }

    public void setDelay(
        final int pDelayMs) {

        // Set delay in milliseconds.
        delayMs = pDelayMs;
    }
}
