/*
 * Shows a cancelable dialog with the stop-tracking title, message and an OK button as soon as it
 * is constructed.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.telbedor.directiondistancemeter.R;

import kotlin.jvm.internal.Intrinsics;

public final class StopTrackingDialog extends BaseDialog {
    public static final int ITEM_TYPE = 0;

    public StopTrackingDialog(Context pContext) {
        super(pContext, null);
        Intrinsics.checkNotNullParameter(pContext, "pContext");
        setTitle(getDialogContext().getResources().getString(R.string.dialogAppStopTrackTitle));
        setMessage(getDialogContext().getResources().getString(R.string.dialogAppStopTrackyMessage));
        PlaceholderClickListener lPositiveClickListener = new PlaceholderClickListener(2);
        setButton(DialogInterface.BUTTON_POSITIVE, getDialogContext().getResources().getString(android.R.string.ok), lPositiveClickListener);
        setCancelable(true);
        setOnCancelListener(new CancelDispatcher(this, 6));
        show();
        // This is set after show() because AlertDialog creates its button views only when shown,
        // and it replaces the placeholder's click handling.
        getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ClickHandler(this, 2));
    }
}
