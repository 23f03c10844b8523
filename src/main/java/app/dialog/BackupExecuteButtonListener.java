package app.dialog;

import android.view.View;

/**
 * Click handler for the two BackupExecuteDialog buttons, installed after the dialog is shown.
 */
public final class BackupExecuteButtonListener implements View.OnClickListener {
    public final int index;
    public final BackupExecuteDialog dialog;

    /**
     * Only 0 is the OK index. The 1 passed for Cancel, and any other value, take the cancel path.
     */
    public BackupExecuteButtonListener(BackupExecuteDialog dialog, int index) {
        this.index = index;
        this.dialog = dialog;
    }

    // Index 0 belongs to the positive button, any other index to the negative one.
    @Override
    public final void onClick(View v) {
        // Index 0 calls startSaveFile(false) and any other index calls it with true. Both paths
        // dismiss the dialog.
        switch (index) {
            case 0: BackupExecuteDialog.confirmAndDismiss(dialog); break;
            default: BackupExecuteDialog.cancelAndDismiss(dialog);
        }
    }
}
