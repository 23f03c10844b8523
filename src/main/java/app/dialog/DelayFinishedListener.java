/*
 * Receives the request code when a DelayedFinisher's posted task runs.
 */
package app.dialog;

public interface DelayFinishedListener {
    void onDelayFinished(
        int pRequestCode);
}
