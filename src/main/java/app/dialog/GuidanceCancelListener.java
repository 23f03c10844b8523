/*
 * On cancel, reports the stored position, the fixed flags false, true and false, and the stored
 * navigation flag to the dialog's callback as a MainActivity, then dismisses the dialog.
 */
package app.dialog;

import android.content.DialogInterface;

import com.telbedor.directiondistancemeter.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class GuidanceCancelListener implements DialogInterface.OnCancelListener {
    public final GuidanceDialogBase dialog;

    public final int position;
    public final boolean flag;

    public GuidanceCancelListener(GuidanceListDialog dialog, int position, boolean flag) {
        this.dialog = dialog;

        this.position = position;
        this.flag = flag;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");

        DialogCallback callback = dialog.getCallback();
        // A missing callback throws here; one that is not a MainActivity fails the cast below.
        Intrinsics.checkNotNull(callback);

        ((MainActivity) callback).onRequirementsResult(position, false, true, false, flag);

        dialog.dismiss();
    }

}
