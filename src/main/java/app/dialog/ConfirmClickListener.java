/*
 * Carries the values that RemoveConfirmDialog captured when it was built: the kind it chose from
 * history, the item position and the key code. On the Yes press it hands all of these, with the
 * dialog, to onYesClicked.
 */
package app.dialog;

import android.content.DialogInterface;

/**
 * Positive-button handler that forwards the fixed kind and the two ints to
 * RemoveConfirmDialog.onYesClicked.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final RemoveConfirmDialog dialog;
    /**
     * Holds 100, 101 or 109. onYesClicked removes a history value only for 101 and 109.
     */
    public final int kind;
    public final int valueA;
    public final int valueB;

    public ConfirmClickListener(int kind, RemoveConfirmDialog removeConfirmDialog, int valueA, int valueB) {
        this.kind = kind;
        this.dialog = removeConfirmDialog;
        this.valueA = valueA;
        this.valueB = valueB;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        RemoveConfirmDialog.onYesClicked(this.kind, this.dialog, this.valueA, this.valueB);
    }
}
