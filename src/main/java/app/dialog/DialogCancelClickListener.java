package app.dialog;

import android.content.DialogInterface;

/**
 * Cancel handler that mirrors DialogButtonClickListener. labelInput must be a RemoveConfirmDialog
 * for kind 0 and a CoordinateSelectDialog for any other kind, or the cast throws.
 */
public final class DialogCancelClickListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final BaseDialog labelInput;
    public final int valueA;
    public final int valueB;
    public final LocationPoint locationRef;
    public final boolean flagState;

    public DialogCancelClickListener(BaseDialog labelInput, int valueA, int valueB, LocationPoint locationPoint, boolean flagState, int kind) {
        this.kind = kind;
        this.labelInput = labelInput;
        this.valueA = valueA;
        this.valueB = valueB;
        this.locationRef = locationPoint;
        this.flagState = flagState;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        // Kind 0 is the remove dialog. Every other kind is coordinate selection.
        switch (this.kind) {
            case 0: {
                int first = this.valueA;
                int second = this.valueB;
                LocationPoint locationPoint = this.locationRef;
                boolean flag = this.flagState;
                RemoveConfirmDialog labelInput = (RemoveConfirmDialog) this.labelInput;
                // On the remove dialog, cancelling does the same thing as pressing No.
                RemoveConfirmDialog.onConfirmDelete(labelInput, first, second, locationPoint, flag);
                return;
            }
            default: {
                int first = this.valueA;
                int second = this.valueB;
                LocationPoint locationPoint = this.locationRef;
                boolean flag = this.flagState;
                CoordinateSelectDialog selectDialog = (CoordinateSelectDialog) this.labelInput;
                selectDialog.onDismissCancel(first, second, locationPoint, flag);
                return;
            }
        }
    }
}
