package app.dialog;

import android.content.DialogInterface;

/**
 * Serves two TrackingTitleDialog actions; which constructor is used sets kind, so the argument
 * order decides accept or cancel.
 */
public final class ButtonClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final TrackingTitleDialog owner;
    public final boolean code;
    public final String title;
    public final int mode;

    public ButtonClickListener(androidx.appcompat.app.AlertDialog dialog, TrackingTitleDialog owner, boolean code, String title, int mode) {
        this.kind = 0;
        this.dialog = dialog;
        this.owner = owner;
        this.code = code;
        this.title = title;
        this.mode = mode;
    }

    /**
     * Parameters are swapped relative to the accept constructor, so this overload is for cancel.
     */
    public ButtonClickListener(TrackingTitleDialog owner, int mode, boolean code, String title, androidx.appcompat.app.AlertDialog dialog) {
        this.kind = 1;
        this.owner = owner;
        this.mode = mode;
        this.code = code;
        this.title = title;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                TrackingTitleDialog.onConfirmDialogAccept(this.mode, this.dialog, this.owner, this.title, this.code);
                return;
            default:
                TrackingTitleDialog.onConfirmDialogCancel(this.mode, this.dialog, this.owner, this.title, this.code);
                return;
        }
    }
}
