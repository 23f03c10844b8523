/*
 * Passes a button press on a track-title confirmation dialog to one of two static handlers of
 * TrackingTitleDialog. It hands on the dialog, owner, mode, file path and flag captured at
 * construction, and the constructor used fixes which handler runs.
 */
package app.dialog;

import android.content.DialogInterface;

public final class TrackingTitleButtonListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final TrackingTitleDialog owner;
    public final boolean bottomOnly;
    public final String filePath;
    public final int mode;

    /**
     * Kind 0: each press calls onConfirmDialogAccept.
     */
    public TrackingTitleButtonListener(androidx.appcompat.app.AlertDialog dialog, TrackingTitleDialog owner, boolean bottomOnly, String filePath, int mode) {
        this.kind = 0;
        this.dialog = dialog;
        this.owner = owner;
        this.bottomOnly = bottomOnly;
        this.filePath = filePath;
        this.mode = mode;
    }

    /**
     * The same values in a different parameter order give kind 1, whose presses call
     * onConfirmDialogCancel.
     */
    public TrackingTitleButtonListener(TrackingTitleDialog owner, int mode, boolean bottomOnly, String filePath, androidx.appcompat.app.AlertDialog dialog) {
        this.kind = 1;
        this.owner = owner;
        this.mode = mode;
        this.bottomOnly = bottomOnly;
        this.filePath = filePath;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The pressed button (which) is ignored; only the kind stored at construction picks the
        // handler.
        switch (this.kind) {
            case 0:
                TrackingTitleDialog.onConfirmDialogAccept(this.mode, this.dialog, this.owner, this.filePath, this.bottomOnly);
                return;
            default:
                TrackingTitleDialog.onConfirmDialogCancel(this.mode, this.dialog, this.owner, this.filePath, this.bottomOnly);
                return;
        }
    }
}
