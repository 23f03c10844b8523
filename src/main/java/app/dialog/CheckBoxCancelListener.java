/*
 * Cancel handler for GuidanceDialog in both of its layouts. It reads the checkbox state at cancel
 * time, then reports guidance, withCancel, a cancelled value of true, that state and flag to the
 * dialog's callback cast to MainActivity, and dismisses the dialog. The two switch branches are
 * identical, so kind does not change the outcome.
 */
package app.dialog;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.telbedor.directiondistancemeter.MainActivity;

import java.util.Objects;

public final class CheckBoxCancelListener implements DialogInterface.OnCancelListener {

    public final int kind;

    /**
     * Typed as CallbackDialog but cast to GuidanceDialog in onCancel, so any other dialog type
     * throws ClassCastException.
     */
    public final CallbackDialog dialog;

    public final int guidance;

    public final boolean withCancel;

    public final CheckBox checkBox;

    public final boolean flag;

    public CheckBoxCancelListener(CallbackDialog dialog, int guidance, boolean withCancel, CheckBox checkBox, boolean flag, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.guidance = guidance;
        this.withCancel = withCancel;
        this.checkBox = checkBox;
        this.flag = flag;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        int kind = this.kind;
        CheckBox checkBox = this.checkBox;
        CallbackDialog dialog = this.dialog;
        switch(kind) {
            case 0: {
                GuidanceDialog guidanceDialog = (GuidanceDialog) dialog;
                int guidance = this.guidance;
                boolean withCancel = this.withCancel;
                boolean flag = this.flag;
                DialogCallback lCallback = guidanceDialog.getCallback();
                // Throws NullPointerException if the dialog was built without a callback. The
                // callback must also be a MainActivity for the cast that follows.
                Objects.requireNonNull(lCallback);
                ((MainActivity) lCallback).onGuidanceSelected(guidance, withCancel, true, checkBox.isChecked(), flag);
                guidanceDialog.dismiss();
                return;
            }
            default: {
                GuidanceDialog guidanceDialog = (GuidanceDialog) dialog;
                int guidance = this.guidance;
                boolean withCancel = this.withCancel;
                boolean flag = this.flag;
                DialogCallback lCallback = guidanceDialog.getCallback();
                Objects.requireNonNull(lCallback);
                ((MainActivity) lCallback).onGuidanceSelected(guidance, withCancel, true, checkBox.isChecked(), flag);
                guidanceDialog.dismiss();
            }
        }
    }
}
