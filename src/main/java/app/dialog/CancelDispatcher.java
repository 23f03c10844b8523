/*
 * Routes a dialog's cancel event to a handler picked by the kind fixed at construction, casting
 * target to the dialog class that kind belongs to. Each dialog registers itself with its own
 * number, for example PreferenceResetDialog with 13. A kind paired with the wrong dialog therefore
 * throws ClassCastException, and only at the moment the dialog is cancelled. Most cases call a
 * static handler on the dialog, some treat cancel as a particular button choice, and two only
 * dismiss.
 */
package app.dialog;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class CancelDispatcher implements DialogInterface.OnCancelListener {
    /**
     * Set once by the dialog that registers this listener. It chooses which handler onCancel
     * calls.
     */
    public final int kind;
    /**
     * Declared as AlertDialog and cast in each case, so it must be an instance of the class that
     * the kind expects.
     */
    public final androidx.appcompat.app.AlertDialog target;

    public CancelDispatcher(androidx.appcompat.app.AlertDialog target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        // A kind without a case falls to the default branch and is treated as a CautionDialog.
        switch (this.kind) {
            // Kind 0 passes the dialog to its static cancel handler, which receives the dialog as
            // its only argument.
            case 0: {
                BackgroundRecordingDialog primaryDialogAction = (BackgroundRecordingDialog) this.target;
                BackgroundRecordingDialog.onCancelChosen(primaryDialogAction);
                return;
            }
            // Kinds 1, 11 and 12 handle cancel the same way: each calls notifySelectionAsCurrent
            // on its dialog.
            case 1: {
                AutoUpdateDialog autoUpdateDialog = (AutoUpdateDialog) this.target;
                autoUpdateDialog.notifySelectionAsCurrent();
                return;
            }
            case 2: {
                CoordinateInputDialog coordinateInputDialog = (CoordinateInputDialog) this.target;
                CoordinateInputDialog.handleSubmitClick(coordinateInputDialog);
                return;
            }
            case 3: {
                PointOperationDialog pointOperationDialog = (PointOperationDialog) this.target;
                PointOperationDialog.finishSelectionAlt(pointOperationDialog);
                return;
            }
            case 4: {
                NotationPositionDialog notationPositionDialog = (NotationPositionDialog) this.target;
                NotationPositionDialog.onCancelClicked(notationPositionDialog);
                return;
            }
            case 5: {
                int itemType = StartTrackingDialog.ITEM_TYPE;
                StartTrackingDialog startTrackingDialog = (StartTrackingDialog) this.target;
                Intrinsics.checkNotNullParameter(startTrackingDialog, "this$0");
                // Cancel only dismisses this dialog and kind 6's dialog, and neither reports a
                // callback.
                startTrackingDialog.dismiss();
                return;
            }
            case 6: {
                int itemType = StopTrackingDialog.ITEM_TYPE;
                StopTrackingDialog stopTrackingDialog = (StopTrackingDialog) this.target;
                Intrinsics.checkNotNullParameter(stopTrackingDialog, "this$0");
                stopTrackingDialog.dismiss();
                return;
            }
            case 7: {
                DistanceUnitDialog distanceUnitDialog = (DistanceUnitDialog) this.target;
                DistanceUnitDialog.onCancelClicked(distanceUnitDialog);
                return;
            }
            case 9: {
                BackupExecuteDialog dialogActionX = (BackupExecuteDialog) this.target;
                BackupExecuteDialog.cancelOnBack(dialogActionX);
                return;
            }
            case 10: {
                ImportMenuDialog importMenuDialog = (ImportMenuDialog) this.target;
                // Cancelling this dialog runs acceptImport, the same static method that is named
                // for accepting.
                ImportMenuDialog.acceptImport(importMenuDialog);
                return;
            }
            case 11: {
                LanguageDialog languageDialog = (LanguageDialog) this.target;
                languageDialog.notifySelectionAsCurrent();
                return;
            }
            case 12: {
                DataFileTypeDialog dataFileTypeDialog = (DataFileTypeDialog) this.target;
                dataFileTypeDialog.notifySelectionAsCurrent();
                return;
            }
            case 13: {
                // Cancel reports false to the reset callback, the same as the No button, because
                // onConfirmResetDefault and onCancelReset perform the same steps.
                PreferenceResetDialog preferenceResetDialog = (PreferenceResetDialog) this.target;
                PreferenceResetDialog.onConfirmResetDefault(preferenceResetDialog);
                return;
            }
            case 14: {
                RecentCoordinatesDialog recentCoordinatesDialog = (RecentCoordinatesDialog) this.target;
                RecentCoordinatesDialog.onOkClick(recentCoordinatesDialog);
                return;
            }
            case 15: {
                RotationSelectDialog coordinateListDialog = (RotationSelectDialog) this.target;
                // Unlike most cases, this calls an instance method on the dialog instead of a
                // static handler.
                coordinateListDialog.onDismissCancel();
                return;
            }
            case 16: {
                RouteEditDialog routeEditDialog = (RouteEditDialog) this.target;
                RouteEditDialog.onCancelChosen(routeEditDialog);
                return;
            }
            case 17: {
                SettingsListDialog settingsListDialog = (SettingsListDialog) this.target;
                // Cancelling counts as a press of the neutral button.
                settingsListDialog.onNeutralPressed();
                return;
            }
            case 18: {
                ConsentModeDialog consentModeDialog = (ConsentModeDialog) this.target;
                // Cancel picks the default choice of this dialog instead of leaving the choice
                // open.
                ConsentModeDialog.onUseDefaultChoice(consentModeDialog);
                return;
            }
            case 19: {
                ConsentResetDialog routeSaveDialog = (ConsentResetDialog) this.target;
                ConsentResetDialog.finishOnCancel(routeSaveDialog);
                return;
            }
            // Reached by kind 8 and by any value outside 0 to 19.
            default: {
                CautionDialog cautionDialog = (CautionDialog) this.target;
                CautionDialog.closeCautionLoggingMap(cautionDialog);
                return;
            }
        }
    }
}
