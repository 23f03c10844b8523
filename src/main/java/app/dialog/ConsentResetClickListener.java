/*
 * Button listener that ConsentResetDialog attaches to Yes with mode 0 and to No with mode 1.
 */
package app.dialog;

import android.content.DialogInterface;

/**
 * Mode 0 finishes ConsentResetDialog with the reset; any other mode finishes it without one.
 */
public final class ConsentResetClickListener implements DialogInterface.OnClickListener {
	public final int mode;
	public final ConsentResetDialog owner;
	
    public ConsentResetClickListener(ConsentResetDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override // DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        // The which value of the clicked button is ignored; only the mode given at construction
        // picks the handler.
        switch (this.mode) {
            case 0:
                ConsentResetDialog.finishWithReset(this.owner);
                return;
            default:
                ConsentResetDialog.finishWithoutReset(this.owner);
                return;
        }
    }
}
