package app.dialog;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Cancel listener that sends the stored value to the handler chosen by kind; value must match the
 * cast for that kind.
 */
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
        switch(kind) {
            case 0:
                OptionClickAction.handleCancel((OptionClickAction) dialog, (EditText) value);
                return;
            case 1:
                ClickActionDialog.handleCancel((ClickActionDialog) dialog, (ClickActionPayload) value);
                return;
            case 2:
                ReportActionDialog.handleCancel((ReportActionDialog) dialog, (RouteReport) value);
                return;
            case 3:
                TrackingDialog.handleCancel((TrackingDialog) dialog, (Track) value);
                return;
            case 4:
                SelectionDialogTwo.handleCancel((SelectionDialogTwo) dialog, (String) value);
                return;
            // Any kind above 4 falls through to SelectionDialogThree.
            default:
                SelectionDialogThree.handleCancel((SelectionDialogThree) dialog, (String) value);
                return;
        }
    }
}
