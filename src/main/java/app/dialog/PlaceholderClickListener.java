/*
 * DialogInterface click listener whose onClick changes nothing for any kind: each case reads one
 * dialog class's constant into a local and returns. FixedDirectionDialog places it, with kind 3,
 * on all three of its buttons at creation. It later replaces those handlers with View listeners.
 */
package app.dialog;

import android.content.DialogInterface;

public final class PlaceholderClickListener implements DialogInterface.OnClickListener {
    /**
     * Picks the case that runs. Kind 7, and any kind below 0 or above 12, takes the default case.
     */
    public final int kind;

    public PlaceholderClickListener(int kind) {
        this.kind = kind;
    }

    /**
     * AlertDialog closes the dialog after calling a button's DialogInterface listener, so a button
     * that keeps only this listener simply closes.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // No action; the button only closes the dialog.
        switch (this.kind) {
            case 0: {
                int value = CoordinateInputDialog.DEFAULT_VALUE;
                return;
            }
            case 1: {
                int value = StartTrackingDialog.ITEM_TYPE;
                return;
            }
            case 2: {
                int value = StopTrackingDialog.ITEM_TYPE;
                return;
            }
            case 3: {
                int value = FixedDirectionDialog.DEFAULT_VALUE2;
                return;
            }
            case 4: {
                int value = BackupExecuteDialog.DEFAULT;
                return;
            }
            case 5: {
                int value = ExportConfirmDialog.DEFAULT;
                return;
            }
            case 6: {
                int value = BackupRestoreDialog.DEFAULT;
                return;
            }
            case 8: {
                int value = TrackingDialog.STATE_DEFAULT;
                return;
            }
            case 9: {
                int value = ImportMenuDialog.KIND_ZERO;
                return;
            }
            case 10: {
                int value = RoutePointNameDialog.DEFAULT_INDEX;
                return;
            }
            case 11: {
                int value = RouteTitleDialog.DEFAULT_VALUE3;
                return;
            }
            case 12: {
                int value = TrackingTitleDialog.DEFAULT_MODE;
                return;
            }
            default: {
                int value = TrackingResultDialog.ITEM_TYPE;
                return;
            }
        }
    }
}
