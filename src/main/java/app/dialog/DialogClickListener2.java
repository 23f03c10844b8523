package app.dialog;

import android.content.DialogInterface;

/**
 * Mode 0 saves the route and shows it; any other mode only saves it.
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
                RouteSaveDialog.confirmSaveRouteAndShow(this.owner);
                return;
            default:
                RouteSaveDialog.confirmSaveRoute(this.owner);
                return;
        }
    }
}
