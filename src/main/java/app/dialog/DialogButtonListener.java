package app.dialog;

import android.content.DialogInterface;

/**
 * Routes a dialog button press to a handler chosen by the stored code.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final androidx.appcompat.app.AlertDialog owner;

    @Override
    public final void onClick(
        DialogInterface dialogInterface,
        int n
    ) {
        // The owner must be the dialog type that matches the code, or the cast throws.
        switch (this.kind) {
            case 14:
                ConsentModeDialog.onUsePreviousChoice((ConsentModeDialog) this.owner);
                return;
            case 13:
                SettingsListDialog.onCancelPressed((SettingsListDialog) this.owner);
                return;
            case 12:
                RouteEditDialog.onButtonClicked((RouteEditDialog) this.owner);
                return;
            case 11:
                CoordinateListDialog.onConfirmClick((CoordinateListDialog) this.owner);
                return;
            case 10:
                RecentCoordinatesDialog.onCancelClick((RecentCoordinatesDialog) this.owner);
                return;
            case 9:
                DataFileTypeDialog.onSecondOptionCancelled((DataFileTypeDialog) this.owner);
                return;
            case 8:
                {
                    final MainMenuDialog dialog = (MainMenuDialog) this.owner;
                    dialog.dismiss();
                    return;
                }
            case 7:
                LanguageDialog.onLanguageDismissed((LanguageDialog) this.owner);
                return;
            case 6:
                DialogActionV.onButtonClicked((DialogActionV) this.owner);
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
                AutoUpdateDialog.onDialogCancelled((AutoUpdateDialog) this.owner);
                return;
            case 0:
                PrimaryDialogAction.onButtonClicked((PrimaryDialogAction) this.owner);
                return;
            // Any code outside 0 to 14 goes to MessageDialog.
            default:
                MessageDialog.onButtonClicked((MessageDialog) this.owner);
                return;
        }
    }

    private final int kind;

    public DialogButtonListener(androidx.appcompat.app.AlertDialog dialog, int n) {
        this.kind = n;
        this.owner = dialog;
    }
}
