package app.dialog;

import android.view.View;

/**
 * Forwards a view click to the tracking confirmation with the captured code and track path.
 */
public final class TrackingResultOkListener implements View.OnClickListener {
    public final int code;
    public final TrackingResultDialog owner;
    public final String trackingPath;

    /**
     * The constructor order matches the cancel listener's. confirmTrackingOnOk takes code first,
     * unlike confirmTrackingOnCancel.
     */
    public TrackingResultOkListener(int code, TrackingResultDialog owner, String trackingPath) {
        this.code = code;
        this.owner = owner;
        this.trackingPath = trackingPath;
    }

    @Override
    public final void onClick(View view) {
        TrackingResultDialog.confirmTrackingOnOk(code, owner, trackingPath);
    }
}
