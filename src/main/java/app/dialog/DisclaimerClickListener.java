/*
 * OK-button listener for the disclaimer form of CautionDialog. It forwards to
 * closeDisclaimerOnClick. CautionDialog attaches it only when autoClose is false, so there it
 * always carries false.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DisclaimerClickListener implements DialogInterface.OnClickListener {

    public final CautionDialog dialog;

    public final boolean autoClose;

    public final boolean flag;

    public DisclaimerClickListener(CautionDialog dialog, boolean autoClose, boolean flag) {
        this.dialog = dialog;
        this.autoClose = autoClose;
        this.flag = flag;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        boolean flag = this.flag;
        CautionDialog.closeDisclaimerOnClick(this.dialog, this.autoClose, flag);
    }
}
