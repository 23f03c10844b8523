package app.dialog;

import android.view.View;

/**
 * Button handler of TrackingDialog: kind 0 (OK) imports the track, answering false for not
 * cancelled; any other kind answers true, as a cancel does.
 */
public final class TrackingDialogClickListener implements View.OnClickListener {
    public final TrackingDialog dialog;
    /**
     * The same track is handed to both handlers, decline included.
     */
    public final Track track;
    public final int kind;

    public TrackingDialogClickListener(TrackingDialog dialog, Track track, int kind) {
        this.dialog = dialog;
        this.track = track;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Only kind 0 imports. Every other value, not just 1, declines.
        switch (kind) {
            case 0: TrackingDialog.onAcceptClick(dialog, track);
                break;
            default: TrackingDialog.onDeclineClick(dialog, track);
        }
    }
}
