/*
 * Asks the user to confirm restoring a Backup, then hands it to MainActivity.finishBackup with a
 * boolean flag. After show(), the placeholder button listener is replaced by BackupButtonListener
 * instances, built with index 0 for OK and 1 for Cancel; each holds the backup. The cancel
 * listener holds the backup as well. restoreBackup passes false, while restoreBackupKeep and
 * restoreBackupAlt pass true. Each of them dismisses the dialog after the call.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.telbedor.directiondistancemeter.MainActivity;
import com.telbedor.directiondistancemeter.R;

import kotlin.jvm.internal.Intrinsics;

public final class BackupRestoreDialog extends BaseDialog {
    public static final int DEFAULT = 0;

    /**
     * Typed as ImportHandler, yet each callback casts it to MainActivity, so any other
     * implementation would throw ClassCastException.
     */
    private final ImportHandler importer;

    /**
     * pBackup is not checked here; a null backup only fails when a callback checks it.
     */
    public BackupRestoreDialog(Context pContext, Backup pBackup, ImportHandler pIndicatedImportBackupData) {
        super(pContext, null);

        Intrinsics.checkNotNullParameter(pContext, "pContext");
        Intrinsics.checkNotNullParameter(pIndicatedImportBackupData, "pIndicatedImportBackupData");

        this.importer = pIndicatedImportBackupData;

        setTitle(getDialogContext().getResources().getString(R.string.backup_restore_title));

        // Layout: message1, line separator, message2, line separator, message3, two separators,
        // then the closing text.
        String lMessage = getDialogContext().getResources().getString(R.string.backup_restore_message1) +
                DialogUtils.getLineSeparator() +
                getDialogContext().getResources().getString(R.string.backup_restore_message2) +
                DialogUtils.getLineSeparator() +
                getDialogContext().getResources().getString(R.string.backup_restore_message3) +
                DialogUtils.getLineSeparator() +
                DialogUtils.getLineSeparator() +
                getDialogContext().getResources().getString(R.string.backup_restore_close);

        setMessage(lMessage);

        PlaceholderClickListener lListener = new PlaceholderClickListener(6);

        setButton(BUTTON_POSITIVE, getDialogContext().getResources().getString(android.R.string.ok), lListener);
        setButton(BUTTON_NEGATIVE, getDialogContext().getResources().getString(android.R.string.cancel), lListener);

        setCancelable(true);
        // Cancelling through back or an outside touch also carries the backup.
        setOnCancelListener(new DialogCancelListener2(this, pBackup, 1));

        show();

        // The real button handlers replace the placeholder listener once the dialog is shown.
        Button lOKButton = getButton(BUTTON_POSITIVE);

        View.OnClickListener lOKListener = new BackupButtonListener(DEFAULT, this, pBackup);

        lOKButton.setOnClickListener(lOKListener);

        Button lCancelButton = getButton(BUTTON_NEGATIVE);

        View.OnClickListener lCancelListener = new BackupButtonListener(1, this, pBackup);

        lCancelButton.setOnClickListener(lCancelListener);
    }

    // &&&&&&&&&&&&&&&&&&&&&& CALLBACK &&&&&&&&&&&&&&&&&&&&&&
    public static void restoreBackupKeep(BackupRestoreDialog dialog, Backup backup) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        // Throws if the backup captured by the listener is null.
        Intrinsics.checkNotNullParameter(backup, "$pBackup");

        ((MainActivity) dialog.importer).finishBackup(backup, true);

        // finishBackup returns before dismiss runs, so the dialog stays up during that call.
        dialog.dismiss();
    }

    /**
     * The only one of the three callbacks that passes false to finishBackup.
     */
    public static void restoreBackup(BackupRestoreDialog dialog, Backup backup) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        Intrinsics.checkNotNullParameter(backup, "$pBackup");

        ((MainActivity) dialog.importer).finishBackup(backup, false);

        dialog.dismiss();
    }

    public static void restoreBackupAlt(BackupRestoreDialog dialog, Backup backup) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        Intrinsics.checkNotNullParameter(backup, "$pBackup");

        ((MainActivity) dialog.importer).finishBackup(backup, true);

        dialog.dismiss();
    }

}
