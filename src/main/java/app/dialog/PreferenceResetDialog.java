/*
 * Confirmation dialog for resetting preferences that builds and shows itself inside the
 * constructor. Yes calls onConfirmResetAll and reports true. No (ResetClickListener kind 1) and
 * cancel (CancelDispatcher kind 13) both report false. Each handler pops the history, passes it to
 * MainActivity.onPreferenceResetFinished, then dismisses the dialog.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.telbedor.directiondistancemeter.MainActivity;
import com.telbedor.directiondistancemeter.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class PreferenceResetDialog extends BaseDialog {
    /**
     * Cast to MainActivity in every handler, so anything else throws ClassCastException on the
     * first button press or cancel.
     */
    private final PreferenceResetCallback resetCallback;

    public PreferenceResetDialog(Context pContext, ArrayList pLabelInput, PreferenceResetCallback pFinishedPreferenceReset) {
        super(pContext, pLabelInput);
        Intrinsics.checkNotNullParameter(pContext, "pContext");
        Intrinsics.checkNotNullParameter(pFinishedPreferenceReset, "pFinishedPreferenceReset");
        this.resetCallback = pFinishedPreferenceReset;

        this.setTitle(this.getDialogContext().getResources().getString(R.string.dialog_reset));
        String message = this.getDialogContext().getResources().getString(R.string.reset_description_choices);

        this.setMessage(message);
        this.setButton(DialogInterface.BUTTON_POSITIVE, this.getDialogContext().getResources().getString(R.string.dialog_txt_yes), new ResetClickListener(this, 0));
        this.setButton(DialogInterface.BUTTON_NEGATIVE, this.getDialogContext().getResources().getString(R.string.dialog_txt_no), new ResetClickListener(this, 1));
        this.setOnCancelListener(new CancelDispatcher(this, 13));

        // Called last, after the buttons and cancel listener are set, so that creating the dialog
        // is enough to display it fully wired.
        this.show();
    }

    public static void onConfirmResetAll(PreferenceResetDialog pReset) {
        Intrinsics.checkNotNullParameter(pReset, "this$0");

        // pop runs before getHistory, so the callback receives the list as it is after the pop.
        pReset.pop();
        ArrayList history = pReset.getHistory();
        ((MainActivity) pReset.resetCallback).onPreferenceResetFinished(history, true);
        pReset.dismiss();
    }

    /**
     * Reached only as the cancel path through CancelDispatcher kind 13. Its result is identical to
     * onCancelReset.
     */
    public static void onConfirmResetDefault(PreferenceResetDialog pReset) {
        Intrinsics.checkNotNullParameter(pReset, "this$0");

        pReset.pop();
        ArrayList history = pReset.getHistory();
        ((MainActivity) pReset.resetCallback).onPreferenceResetFinished(history, false);
        pReset.dismiss();

    }

    public static void onCancelReset(PreferenceResetDialog pReset) {
        Intrinsics.checkNotNullParameter(pReset, "this$0");
        pReset.pop();
        ArrayList history = pReset.getHistory();
        ((MainActivity) pReset.resetCallback).onPreferenceResetFinished(history, false);
        
        pReset.dismiss();
    }
}
