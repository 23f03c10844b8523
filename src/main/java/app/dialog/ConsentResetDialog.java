/*
 * Asks whether to reset the consent status and reports the answer to
 * MainActivity.onUmpConsentStatusResetFinished. Yes sends true, No sends false, and finishOnCancel
 * also sends false. Each finishing method calls pop() before reading the history it passes on,
 * then dismisses the dialog.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.telbedor.directiondistancemeter.MainActivity;
import com.telbedor.directiondistancemeter.R;

import java.util.ArrayList;

public final class ConsentResetDialog extends BaseDialog {
    private final ConsentResetCallback mainActivity;

    /**
     * The history list goes to BaseDialog; the callback must be a MainActivity, since every
     * finisher casts it.
     */
    public ConsentResetDialog(Context pContext, ArrayList list, ConsentResetCallback pFinishedUMPConsentStatusReset) {
        super(pContext, list);
        mainActivity = pFinishedUMPConsentStatusReset;
        setTitle(getDialogContext().getResources().getString(R.string.ump_reset_title));
        setMessage(getDialogContext().getResources().getString(R.string.ump_reset_message));
        setButton(DialogInterface.BUTTON_POSITIVE, getDialogContext().getResources().getString(R.string.dialog_txt_yes), new ConsentResetClickListener(this, 0));
        setButton(DialogInterface.BUTTON_NEGATIVE, getDialogContext().getResources().getString(R.string.dialog_txt_no), new ConsentResetClickListener(this, 1));
        // Back or an outside touch goes through this dispatcher rather than a button listener.
        setOnCancelListener(new CancelDispatcher(this, 19));
        // The constructor shows the dialog, so callers only create it.
        show();
    }

    public static final void finishWithoutReset(ConsentResetDialog routeSaveDialog) {
        // pop() runs first, so MainActivity gets the history as it stands after that call.
        routeSaveDialog.pop();
        ArrayList list = routeSaveDialog.getHistory();
        ((MainActivity) routeSaveDialog.mainActivity).onUmpConsentStatusResetFinished(list, false);
        routeSaveDialog.dismiss();
    }

    public static final void finishWithReset(ConsentResetDialog routeSaveDialog) {
        routeSaveDialog.pop();
        ArrayList list = routeSaveDialog.getHistory();
        ((MainActivity) routeSaveDialog.mainActivity).onUmpConsentStatusResetFinished(list, true);
        routeSaveDialog.dismiss();
    }

    public static final void finishOnCancel(ConsentResetDialog routeSaveDialog) {
        routeSaveDialog.pop();
        ArrayList list = routeSaveDialog.getHistory();
        ((MainActivity) routeSaveDialog.mainActivity).onUmpConsentStatusResetFinished(list, false);
        routeSaveDialog.dismiss();
    }
}
