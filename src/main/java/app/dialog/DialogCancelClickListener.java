/*
 * Replays the values captured at construction to one of two dialog cancel handlers, chosen by
 * kind. RemoveConfirmDialog registers it with kind 0. Its handler pops the history and reports the
 * position, the key, the point and the flag as a cancel, just as its No button does. Any other
 * kind sends the same four values to onDismissCancel on a CoordinateSelectDialog.
 */
package app.dialog;

import android.content.DialogInterface;

/**
 * Cancel handler that mirrors DialogButtonClickListener. dialog must be a RemoveConfirmDialog
 * for kind 0 and a CoordinateSelectDialog for any other kind, or the cast throws.
 */
public final class DialogCancelClickListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final BaseDialog dialog;
    /**
     * RemoveConfirmDialog supplies its item position here.
     */
    public final int first;
    /**
     * RemoveConfirmDialog supplies its key code here.
     */
    public final int second;
    /**
     * Passed on unchanged to the handler, which checks it for null before use.
     */
    public final LocationPoint point;
    /**
     * Passed on unchanged as the handler's last argument.
     */
    public final boolean flag;

    public DialogCancelClickListener(BaseDialog dialog, int first, int second, LocationPoint point, boolean flag, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.first = first;
        this.second = second;
        this.point = point;
        this.flag = flag;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0: {
                int first = this.first;
                int second = this.second;
                LocationPoint locationPoint = this.point;
                boolean flag = this.flag;
                RemoveConfirmDialog removeDialog = (RemoveConfirmDialog) this.dialog;
                RemoveConfirmDialog.onRemoveCancelled(removeDialog, first, second, locationPoint, flag);
                return;
            }
            default: {
                int first = this.first;
                int second = this.second;
                LocationPoint locationPoint = this.point;
                boolean flag = this.flag;
                CoordinateSelectDialog selectDialog = (CoordinateSelectDialog) this.dialog;
                selectDialog.onDismissCancel(first, second, locationPoint, flag);
                return;
            }
        }
    }
}
