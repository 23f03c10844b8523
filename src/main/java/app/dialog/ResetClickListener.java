/*
 * Button listener for PreferenceResetDialog. Kind 0, the Yes button, calls onConfirmResetAll. Any
 * other kind, which is 1 for the No button, calls onCancelReset.
 */
package app.dialog;

import android.content.DialogInterface;

public final class ResetClickListener implements DialogInterface.OnClickListener {
    /**
     * Any value except 0 takes the cancel branch.
     */
    public final int kind;
    public final PreferenceResetDialog dialog;

    public ResetClickListener(PreferenceResetDialog preferenceResetDialog, int kind) {
        this.kind = kind;
        this.dialog = preferenceResetDialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0: {
                PreferenceResetDialog.onConfirmResetAll(this.dialog);
                return;
            }
            default: {
                PreferenceResetDialog.onCancelReset(this.dialog);
                return;
            }
        }
    }
}
