/*
 * Routes a dialog button click to a handler on one of several dialog classes, picked by the mode
 * fixed at construction, and passes on the captured flag; the button index given to onClick is not
 * used. The stored dialog is cast to the class the mode names, so it must be of that type.
 */
package app.dialog;

import android.content.DialogInterface;

public final class ButtonClickDispatcher implements DialogInterface.OnClickListener {
    public final int mode;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final boolean flag;

    public ButtonClickDispatcher(androidx.appcompat.app.AlertDialog dialog, boolean flag, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.flag = flag;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, final int which) {
        final boolean lFlag = this.flag;
        androidx.appcompat.app.AlertDialog lDialog = this.dialog;
        // Modes 0 to 3 map to their own handlers; every other value falls through to
        // PromptDialog.dismissWithBackup.
        switch (this.mode) {
            case 0:
                RouteMenuDialog.onDialogCancelled((RouteMenuDialog) lDialog, lFlag);
                return;
            case 1:
                ((RouteListDialog) lDialog).onNegativeClicked(lFlag);
                return;
            case 2:
                TrackingListDialog.onCancelClicked((TrackingListDialog) lDialog, lFlag);
                return;
            case 3:
                ((TrackingOptionsDialog) lDialog).onCancelPressed(lFlag);
                return;
            default:
                PromptDialog.dismissWithBackup((PromptDialog) lDialog, lFlag);
        }
        return;
    }
}
