package app.dialog;

import android.content.DialogInterface;

/**
 * Forwards a cancel of the dialog to the tracking confirmation with the captured code and track path.
 */
public final class TrackingResultCancelListener implements DialogInterface.OnCancelListener {
    /**
     * These values are fixed when the dialog is built. A cancel reports the code and path the
     * dialog was opened with.
     */
    public final TrackingResultDialog owner;
    public final int code;
    public final String trackingPath;

    /**
     * The constructor order is code, owner, path, but confirmTrackingOnCancel takes the owner
     * first. Keep each order at its own call.
     */
    public TrackingResultCancelListener(int code, TrackingResultDialog owner, String trackingPath) {
        this.owner = owner;
        this.code = code;
        this.trackingPath = trackingPath;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        TrackingResultDialog.confirmTrackingOnCancel(owner, code, trackingPath);
    }
}
