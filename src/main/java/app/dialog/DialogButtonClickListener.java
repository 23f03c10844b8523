package app.dialog;

import android.content.DialogInterface;

/**
 * Negative-button handler shared by two dialogs. Kind 0 needs dialog to be a
 * RemoveConfirmDialog, and any other kind needs a CoordinateSelectDialog, or the cast throws.
 */
public final class DialogButtonClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final BaseDialog dialog;
    public final int first;
    public final int second;
    public final LocationPoint point;
    public final boolean flag;

    public DialogButtonClickListener(BaseDialog dialog, int first, int second, LocationPoint point, boolean flag, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.first = first;
        this.second = second;
        this.point = point;
        this.flag = flag;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Kind 0 goes to the remove-confirm path. Every other kind goes to the coordinate
        // selection confirm.
        switch (this.kind) {
            case 0: {
                int first = this.first;
                int second = this.second;
                LocationPoint locationPoint = this.point;
                boolean flag = this.flag;
                RemoveConfirmDialog removeDialog = (RemoveConfirmDialog) this.dialog;
                // first and second are passed on as type and end in the callee.
                RemoveConfirmDialog.onNoClicked(removeDialog, first, second, locationPoint, flag);
                return;
            }
            default: {
                int first = this.first;
                int second = this.second;
                LocationPoint locationPoint = this.point;
                boolean flag = this.flag;
                CoordinateSelectDialog selectDialog = (CoordinateSelectDialog) this.dialog;
                selectDialog.onConfirmClick(first, second, locationPoint, flag);
                return;
            }
        }
    }
}
