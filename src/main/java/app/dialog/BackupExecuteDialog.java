/*
 * Asks the user to confirm a backup, then starts saving through MainActivity.startSaveFile: OK
 * passes false, and Cancel or back passes true. The buttons are first registered with a
 * placeholder listener. After show(), each button gets a BackupExecuteButtonListener whose index
 * picks confirmAndDismiss or cancelAndDismiss. Each callback dismisses the dialog itself.
 */
package app.dialog;

import android.view.View;
import android.widget.Button;

import com.telbedor.directiondistancemeter.MainActivity;
import com.telbedor.directiondistancemeter.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class BackupExecuteDialog extends BaseDialog {
    /**
     * Index of the OK button's listener; BackupExecuteButtonListener maps 0 to confirmAndDismiss
     * and any other value to cancelAndDismiss.
     */
    public static final int DEFAULT = 0;

    /**
     * Typed as ActivityHost, but every callback casts it to MainActivity, so it must be one.
     */
    private final ActivityHost activity;

    public BackupExecuteDialog(MainActivity pContext, MainActivity pActivity) {
        super(pContext, null);

        this.activity = pActivity;

        setTitle(getDialogContext().getResources().getString(R.string.dialog_backup_execute_title));

        // The message is message1, two line separators, then message2 with each "%1" replaced,
        // case-sensitively, by the platform OK label.
        String lMessage = getDialogContext().getResources().getString(R.string.dialog_backup_execute_message1) +
                DialogUtils.getLineSeparator() +
                DialogUtils.getLineSeparator() +
                StringsKt.replace(DialogUtils.getString(getDialogContext(), R.string.dialog_backup_execute_message2, "mContext.resources.getSt\u2026_backup_execute_message2)"), "%1", getDialogContext().getResources().getString(android.R.string.ok), false);

        setMessage(lMessage);

        PlaceholderClickListener lListener = new PlaceholderClickListener(4);

        setButton(BUTTON_POSITIVE, getDialogContext().getResources().getString(android.R.string.ok), lListener);
        setButton(BUTTON_NEGATIVE, getDialogContext().getResources().getString(android.R.string.cancel), lListener);

        setCancelable(true);
        // Because setCancelable(true) allows cancelling, back or an outside touch goes through
        // this listener.
        setOnCancelListener(new CancelDispatcher(this, 9));

        show();

        // The real button handlers replace the placeholder listener once the dialog is shown.
        Button lOKButton = getButton(BUTTON_POSITIVE);

        View.OnClickListener lOKListener = new BackupExecuteButtonListener(
                this,
                DEFAULT
        );

        lOKButton.setOnClickListener(lOKListener);


        Button lCancelButton = getButton(BUTTON_NEGATIVE);

        View.OnClickListener lCancelListener = new BackupExecuteButtonListener(
                this,
                1

        );

        lCancelButton.setOnClickListener(lCancelListener);

    }

    // &&&&&&&&&&&&&&&&&&&&&& CALLBACK &&&&&&&&&&&&&&&&&&&&&&
    public static void cancelAndDismiss(BackupExecuteDialog dialog) {
        // Throws at once if the dialog is null, before any save starts.
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        ((MainActivity) dialog.activity).startSaveFile(true);

        dialog.dismiss();
    }

    public static void confirmAndDismiss(BackupExecuteDialog dialog) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        ((MainActivity) dialog.activity).startSaveFile(false);

        dialog.dismiss();
    }

    /**
     * This does the same thing as cancelAndDismiss.
     */
    public static void cancelOnBack(BackupExecuteDialog dialog) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        ((MainActivity) dialog.activity).startSaveFile(true);

        dialog.dismiss();
    }
}
