package app.dialog;

import android.content.DialogInterface;

/**
 * Kind 0 confirms a full reset. Any other kind is the No button.
 */
public final class ResetClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final PreferenceResetDialog labelInput;

    public ResetClickListener(PreferenceResetDialog preferenceResetDialog, int kind) {
        this.kind = kind;
        this.labelInput = preferenceResetDialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0: {
                PreferenceResetDialog.onConfirmResetAll(this.labelInput);
                return;
            }
            default: {
                // No commits a non-full reset with flag false, the same result as a cancel.
                PreferenceResetDialog.onCancelReset(this.labelInput);
                return;
            }
        }
    }
}
