/*
 * Cancel listener for the disclaimer form of CautionDialog. It hands its stored autoClose and flag
 * to CautionDialog.closeDisclaimerOnCancel, which notifies the activity and then dismisses the
 * dialog.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DisclaimerCancelListener implements DialogInterface.OnCancelListener {

    public final CautionDialog dialog;

    public final boolean autoClose;

    public final boolean flag;

    public DisclaimerCancelListener(CautionDialog dialog, boolean autoClose, boolean flag) {
        this.dialog = dialog;
        this.autoClose = autoClose;
        this.flag = flag;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        boolean flag = this.flag;
        CautionDialog.closeDisclaimerOnCancel(this.dialog, this.autoClose, flag);
    }
}
