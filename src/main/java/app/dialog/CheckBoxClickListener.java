/*
 * Button handler for the full layout of GuidanceDialog. It reports the guidance and the checkbox
 * state to the dialog's MainActivity callback, then dismisses the dialog. kind chooses the third
 * argument to onGuidanceSelected: 0, the OK button, passes false, and any other value, used for
 * the Cancel button, passes true, the same value a back-press cancel reports.
 */
package app.dialog;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.telbedor.directiondistancemeter.MainActivity;

import java.util.Objects;

public final class CheckBoxClickListener implements DialogInterface.OnClickListener {

    public final int kind;

    public final GuidanceDialog dialog;

    public final int guidance;

    public final boolean withCancel;

    public final CheckBox checkBox;

    public final boolean flag;

    public CheckBoxClickListener(GuidanceDialog dialog, int guidance, boolean withCancel, CheckBox checkBox, boolean flag, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.guidance = guidance;
        this.withCancel = withCancel;
        this.checkBox = checkBox;
        this.flag = flag;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        CheckBox checkBox = this.checkBox;
        GuidanceDialog dialog = this.dialog;
        switch(kind) {
            case 0: {
                int guidance = this.guidance;
                boolean withCancel = this.withCancel;
                boolean flag = this.flag;
                DialogCallback lCallback = dialog.getCallback();
                // Fails with NullPointerException when the dialog has no callback.
                Objects.requireNonNull(lCallback);
                ((MainActivity) lCallback).onGuidanceSelected(guidance, withCancel, false, checkBox.isChecked(), flag);
                dialog.dismiss();
                return;
            }
            // Kind 1 arrives here; it differs from case 0 only in the true third argument.
            default: {
                int guidance = this.guidance;
                boolean withCancel = this.withCancel;
                boolean flag = this.flag;
                DialogCallback lCallback = dialog.getCallback();
                Objects.requireNonNull(lCallback);
                ((MainActivity) lCallback).onGuidanceSelected(guidance, withCancel, true, checkBox.isChecked(), flag);
                dialog.dismiss();
            }
        }
    }
}
