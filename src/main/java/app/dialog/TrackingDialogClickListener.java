package app.dialog;

import android.view.View;

/**
 * Button handler of TrackingDialog: kind 0 accepts the import of the track and any other kind
 * declines it.
 */
public final class TrackingDialogClickListener implements View.OnClickListener {
    public final TrackingDialog dialog;
    public final Track track;
    public final int kind;

    public TrackingDialogClickListener(TrackingDialog dialog, Track track, int kind) {
        this.dialog = dialog;
        this.track = track;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: TrackingDialog.onAcceptClick(dialog, track);
                break;
            default: TrackingDialog.onDeclineClick(dialog, track);
        }
    }
}
