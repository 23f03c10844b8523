/*
 * Dispatches a dialog button click to a handler on the owning dialog, chosen by the kind code
 * fixed at construction. Each case casts owner to one dialog class, so the kind must match the
 * dialog passed in or the cast throws ClassCastException. The which argument is not read, so every
 * button sharing one listener instance reaches the same handler.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final androidx.appcompat.app.AlertDialog owner;

    @Override
    public final void onClick(
        DialogInterface dialogInterface,
        int which
    ) {
        // Each case calls one static or instance handler and returns; case 8 only dismisses the
        // main menu dialog. A kind of 15 or -1 both fall to the default branch.
        switch (this.kind) {
            case 14:
                ConsentModeDialog.onUsePreviousChoice((ConsentModeDialog) this.owner);
                return;
            case 13:
                ((SettingsListDialog) this.owner).onCancelPressed();
                return;
            case 12:
                RouteEditDialog.onOkChosen((RouteEditDialog) this.owner);
                return;
            case 11:
                ((RotationSelectDialog) this.owner).onConfirmClick();
                return;
            case 10:
                RecentCoordinatesDialog.onCancelClick((RecentCoordinatesDialog) this.owner);
                return;
            case 9:
                ((DataFileTypeDialog) this.owner).notifySelectionAsCurrent();
                return;
            case 8:
                {
                    final MainMenuDialog dialog = (MainMenuDialog) this.owner;
                    dialog.dismiss();
                    return;
                }
            case 7:
                ((LanguageDialog) this.owner).notifySelectionAsCurrent();
                return;
            case 6:
                ((TrackingStopMenuDialog) this.owner).onNegativeClicked();
                return;
            case 5:
                DistanceUnitDialog.onCancelDismissed((DistanceUnitDialog) this.owner);
                return;
            case 4:
                NotationPositionDialog.onDismissClicked((NotationPositionDialog) this.owner);
                return;
            case 3:
                PointOperationDialog.finishSelection((PointOperationDialog) this.owner);
                return;
            case 2:
                CoordinateInputDialog.handleOkClick((CoordinateInputDialog) this.owner);
                return;
            case 1:
                ((AutoUpdateDialog) this.owner).notifySelectionAsCurrent();
                return;
            case 0:
                BackgroundRecordingDialog.onOkChosen((BackgroundRecordingDialog) this.owner);
                return;
            // Any code outside 0 to 14 goes to CautionDialog.
            default:
                CautionDialog.confirmCautionLoggingMap((CautionDialog) this.owner);
                return;
        }
    }

    /**
     * Kind code set by whoever builds the listener; it never changes after construction.
     */
    private final int kind;

    /**
     * The owner is typed as AlertDialog, so any dialog is accepted here and a wrong pairing shows
     * up only on the first click.
     */
    public DialogButtonListener(androidx.appcompat.app.AlertDialog dialog, int kind) {
        this.kind = kind;
        this.owner = dialog;
    }
}
