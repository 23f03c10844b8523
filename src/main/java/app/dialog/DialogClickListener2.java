package app.dialog;

import android.content.DialogInterface;

/**
 * Mode 0 finishes RouteSaveDialog with the reset; any other mode finishes it without one.
 */
public final class DialogClickListener2 implements DialogInterface.OnClickListener {
	public final int mode;
	public final RouteSaveDialog owner;
	
    public DialogClickListener2(RouteSaveDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override // DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                RouteSaveDialog.finishWithReset(this.owner);
                return;
            default:
                RouteSaveDialog.finishWithoutReset(this.owner);
                return;
        }
    }
}
