/*
 * Forwards a dialog's cancel event to one of several dialog classes, chosen by the mode given at
 * construction; the dialog and flag are captured then and passed through unchanged on each cancel.
 * The mode decides which type the stored dialog is cast to, so a mismatched dialog and mode throw
 * ClassCastException.
 */
package app.dialog;

import android.content.DialogInterface;

public final class ButtonCancelDispatcher implements DialogInterface.OnCancelListener {
    public final int mode;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final boolean flag;

    public ButtonCancelDispatcher(androidx.appcompat.app.AlertDialog dialog, boolean flag, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.flag = flag;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        final boolean lFlag = this.flag;
        androidx.appcompat.app.AlertDialog lDialog = this.dialog;
        // Modes 0 to 3 each have their own target; any other mode value goes to
        // PromptDialog.dismissWithRestart.
        switch (this.mode) {
            case 0:
                RouteMenuDialog.onUseDefaultClicked((RouteMenuDialog) lDialog, lFlag);
                return;
            case 1:
                ((RouteListDialog) lDialog).onCancelDismissed(lFlag);
                return;
            case 2:
                TrackingListDialog.onCancelChosen((TrackingListDialog) lDialog, lFlag);
                return;
            case 3:
                ((TrackingOptionsDialog) lDialog).onNeutralPressed(lFlag);
                return;
            default:
                PromptDialog.dismissWithRestart((PromptDialog) lDialog, lFlag);
        }
        return;
    }
}
