/*
 * Routes a click to one of two BackupRestoreDialog restore actions, passing the stored dialog and
 * backup.
 */
package app.dialog;

import android.view.View;

public final class BackupButtonListener implements View.OnClickListener {
    public final int kind;

    public final Object first;
    public final Object second;

    public BackupButtonListener(int kind, Object first, Object second) {
        this.kind = kind;

        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View v) {
        // Kind 0 calls restoreBackup and kind 1 calls restoreBackupKeep; any other kind does
        // nothing, and wrongly typed fields fail their casts.
        switch (kind) {
            case 0: BackupRestoreDialog.restoreBackup((BackupRestoreDialog) first, (Backup) second);
                break;
            case 1: BackupRestoreDialog.restoreBackupKeep((BackupRestoreDialog) first, (Backup) second);
                break;

        }
    }
}
