/*
 * Cancel listener that dispatches to another dialog's handler according to kind, casting the
 * dialog and value fields to the types that handler needs: 0 is FixedDirectionDialog with an
 * EditText, 1 is BackupRestoreDialog with a Backup, 3 is TrackingDialog with a Track, and 4 is
 * RouteGuidanceOptionDialog with a String.
 */
package app.dialog;

import android.content.DialogInterface;
import android.widget.EditText;

public final class DialogCancelListener2 implements DialogInterface.OnCancelListener {

    public final int kind;

    public final BaseDialog dialog;

    public final Object value;

    public DialogCancelListener2(BaseDialog dialog, Object value, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.value = value;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        int kind = this.kind;
        Object value = this.value;
        BaseDialog dialog = this.dialog;
        // Kind 2, or any value not listed, matches no case and does nothing.
        switch(kind) {
            case 0:
                ((FixedDirectionDialog) dialog).onCancelListener((EditText) value);
                return;
            case 1:
                BackupRestoreDialog.restoreBackupAlt((BackupRestoreDialog) dialog, (Backup) value);
                return;
            case 3:
                TrackingDialog.onImportCancelled((TrackingDialog) dialog, (Track) value);
                return;
            case 4:
                RouteGuidanceOptionDialog.onCanceled((RouteGuidanceOptionDialog) dialog, (String) value);
                return;
        }
    }
}
