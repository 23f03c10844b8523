/*
 * Button handler for a GuidanceDialog, where kind chooses the result it reports. On a click it
 * reads the dialog's callback and casts it to MainActivity. It then calls onRequirementsResult
 * with the stored index and flag, false for kind 0 or true for any other kind, the checkbox's
 * current state and keepOpen, and dismisses the dialog.
 */
package app.dialog;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.telbedor.directiondistancemeter.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class RequirementsClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public final GuidanceDialog dialog;

    public final int index;
    public final boolean flag;
    public final CheckBox checkBox;
    public final boolean keepOpen;

    public RequirementsClickListener(GuidanceDialog dialog, int index, boolean flag, CheckBox checkBox, boolean keepOpen, int kind) {
        this.kind = kind;

        this.dialog = dialog;

        this.index = index;
        this.flag = flag;
        this.checkBox = checkBox;
        this.keepOpen = keepOpen;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Only kind 0 passes false as the third argument; every other value of kind falls to
        // default and passes true.
        switch (kind) {
            case 0: Intrinsics.checkNotNullParameter(dialog, "this$0");
                Intrinsics.checkNotNullParameter(checkBox, "$lCheckBox");

                DialogCallback lCallback = dialog.getCallback();
                // Intrinsics.checkNotNull throws if the dialog has no callback, so one must be set
                // before a button can be pressed.
                Intrinsics.checkNotNull(lCallback);

                ((MainActivity) lCallback).onRequirementsResult(index, flag, false, checkBox.isChecked(), keepOpen);

                dialog.dismiss();
                break;
            default: Intrinsics.checkNotNullParameter(dialog, "this$0");
                Intrinsics.checkNotNullParameter(checkBox, "$lCheckBox");

                DialogCallback lCallback1 = dialog.getCallback();
                Intrinsics.checkNotNull(lCallback1);


                ((MainActivity) lCallback1).onRequirementsResult(index, flag, true, checkBox.isChecked(), keepOpen);

                dialog.dismiss();
        }
    }
}
