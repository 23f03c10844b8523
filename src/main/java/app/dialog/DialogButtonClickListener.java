package app.dialog;

import android.content.DialogInterface;

/**
 * Negative-button handler shared by two dialogs. Kind 0 needs labelInput to be a
 * RemoveConfirmDialog, and any other kind needs a CoordinateSelectDialog, or the cast throws.
 */
public final class DialogButtonClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final BaseDialog labelInput;
    public final int valueA;
    public final int valueB;
    public final LocationPoint locationRef;
    public final boolean flagState;

    public DialogButtonClickListener(BaseDialog labelInput, int valueA, int valueB, LocationPoint locationPoint, boolean flagState, int kind) {
        this.kind = kind;
        this.labelInput = labelInput;
        this.valueA = valueA;
        this.valueB = valueB;
        this.locationRef = locationPoint;
        this.flagState = flagState;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Kind 0 goes to the remove-confirm path. Every other kind goes to the coordinate
        // selection confirm.
        switch (this.kind) {
            case 0: {
                int first = this.valueA;
                int second = this.valueB;
                LocationPoint locationPoint = this.locationRef;
                boolean flag = this.flagState;
                RemoveConfirmDialog labelInput = (RemoveConfirmDialog) this.labelInput;
                // valueA and valueB are passed on as type and end in the callee.
                RemoveConfirmDialog.onConfirmRemove(labelInput, first, second, locationPoint, flag);
                return;
            }
            default: {
                int first = this.valueA;
                int second = this.valueB;
                LocationPoint locationPoint = this.locationRef;
                boolean flag = this.flagState;
                CoordinateSelectDialog selectDialog = (CoordinateSelectDialog) this.labelInput;
                selectDialog.onConfirmClick(first, second, locationPoint, flag);
                return;
            }
        }
    }
}
