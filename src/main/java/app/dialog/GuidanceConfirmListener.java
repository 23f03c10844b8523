/*
 * Button listener that reports the guidance to the dialog's MainActivity callback with the
 * withCancel, cancelled and checkbox arguments all false, passes flag through unchanged, then
 * dismisses the dialog.
 */
package app.dialog;

import android.content.DialogInterface;

import com.telbedor.directiondistancemeter.MainActivity;

import java.util.Objects;

public final class GuidanceConfirmListener implements DialogInterface.OnClickListener {

    public final GuidanceDialogBase dialog;

    public final int guidance;

    public final boolean flag;

    public GuidanceConfirmListener(GuidanceDialogBase dialog, int guidance, boolean flag) {
        this.dialog = dialog;
        this.guidance = guidance;
        this.flag = flag;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int guidance = this.guidance;
        boolean flag = this.flag;
        GuidanceDialogBase dialog = this.dialog;
        DialogCallback callback = dialog.getCallback();
        // Throws NullPointerException when the dialog was created without a callback.
        Objects.requireNonNull(callback);
        ((MainActivity) callback).onGuidanceSelected(guidance, false, false, false, flag);
        dialog.dismiss();
    }
}
