/*
 * Yes/No confirmation for a removal that is built and shown from its constructor. The history list
 * picks a kind: 109 if present, else 101, else 100. The kind in turn picks the message. Yes sends
 * the kind, position and key through ConfirmClickListener to onYesClicked, which strips the kind
 * from history before reporting onSelectConfirm. No and cancel go through kind-0 listeners, which
 * pop the history and report onSelectCancelConfirm with the original point and flag.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.telbedor.directiondistancemeter.MainActivity;
import com.telbedor.directiondistancemeter.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class RemoveConfirmDialog extends BaseDialog {
    /**
     * Cast to MainActivity in onYesClicked.
     */
    private final SelectConfirmCallback selectConfirm;
    /**
     * Cast to MainActivity on the No and cancel paths.
     */
    private final SelectCancelCallback selectCancelConfirm;

    /**
     * pHistory is the list of item kinds. It may be null, which gives the default kind 100.
     */
    public RemoveConfirmDialog(Context pContext, ArrayList pHistory, int itemPosition, int keyCode,
                               LocationPoint pOriginalCoordinates, boolean pCheckboxFlag,
                               SelectConfirmCallback selectConfirm, SelectCancelCallback selectCancelConfirm) {
        super(pContext, pHistory);
        Intrinsics.checkNotNullParameter(pContext, "pContext");
        Intrinsics.checkNotNullParameter(selectConfirm, "pSelectConfirm");
        Intrinsics.checkNotNullParameter(selectCancelConfirm, "pSelectCancelConfirm");
        this.selectConfirm = selectConfirm;
        this.selectCancelConfirm = selectCancelConfirm;
        int kind;
        String message;
        if (pHistory != null) {
            // 109 is checked first, so a list of [101, 109] gives kind 109.
            if (pHistory.indexOf(109) >= 0) {
                kind = 109;
            } else if (pHistory.indexOf(101) >= 0) {
                kind = 101;
            } else {
                kind = 100;
            }
        } else {
            kind = 100;
        }

        // Kinds 100 and 101 share the delete text, and kind 109 uses the remove text.
        if (kind != 100) {
            if (kind != 101) {
                if (kind != 109) {
                    message = "";
                } else {
                	message = this.getDialogContext().getResources().getString(R.string.dialog_confirm_remove);
                    Intrinsics.checkNotNullExpressionValue(message, "mContext.resources.getSt…ng.dialog_confirm_remove)");
                }
            } else {
                message = this.getDialogContext().getResources().getString(R.string.dialog_confirm_delete);
                Intrinsics.checkNotNullExpressionValue(message, "mContext.resources.getSt…ng.dialog_confirm_delete)");
            }
        } else {
            message = this.getDialogContext().getResources().getString(R.string.dialog_confirm_delete);
            Intrinsics.checkNotNullExpressionValue(message, "mContext.resources.getSt…ng.dialog_confirm_delete)");
        }

        this.setTitle(this.getDialogContext().getResources().getString(R.string.dialog_confirm));
        this.setMessage(message);
        // Only the positive listener gets the kind. The negative and cancel listeners get the
        // point and flag instead, with kind 0 selecting their RemoveConfirmDialog branch.
        this.setButton(DialogInterface.BUTTON_POSITIVE, this.getDialogContext().getResources().getString(R.string.dialog_txt_yes), new ConfirmClickListener(kind, this, itemPosition, keyCode));
        this.setButton(DialogInterface.BUTTON_NEGATIVE, this.getDialogContext().getResources().getString(R.string.dialog_txt_no), new DialogButtonClickListener(this, itemPosition, keyCode, pOriginalCoordinates, pCheckboxFlag, 0));
        this.setOnCancelListener(new DialogCancelClickListener(this, itemPosition, keyCode, pOriginalCoordinates, pCheckboxFlag, 0));

        this.show();
    }

    /**
     * For kind 100 nothing is removed and the history reaches the callback unchanged. For 101 and
     * 109 that value is removed first.
     */
    public static void onYesClicked(int kind, RemoveConfirmDialog pRemove, int pPosition, int pKey) {
        Intrinsics.checkNotNullParameter(pRemove, "this$0");
        switch (kind) {
            case 101: {
                pRemove.removeValue(101);
                break;
            }
            case 109: {
                pRemove.removeValue(109);
                break;
            }
        }
        // The list is read after removeValue, so the callback sees the updated kind.
        ArrayList lHistory = pRemove.getHistory();
        ((MainActivity) pRemove.selectConfirm).onSelectConfirm(lHistory, pPosition, pKey);
        // Dismissed only after the callback returns, so the callback runs while the dialog is
        // still showing.
        pRemove.dismiss();
    }

    public static void onNoClicked(RemoveConfirmDialog pRemove, int pPosition, int pKey, LocationPoint pOriginalCoordinates, boolean pCheckboxFlag) {
        Intrinsics.checkNotNullParameter(pRemove, "this$0");
        Intrinsics.checkNotNullParameter(pOriginalCoordinates, "$pOriginalCoordinates");

        // No pops the history, where Yes removes a value instead. The callback gets the position,
        // key, original point, the popped history and the flag.
        pRemove.pop();
        ArrayList lHistory = pRemove.getHistory();
        ((MainActivity) pRemove.selectCancelConfirm).onSelectCancelConfirm(pPosition, pKey, pOriginalCoordinates, lHistory, pCheckboxFlag);
        pRemove.dismiss();

    }

    /**
     * The cancel path. It does the same as onNoClicked.
     */
    public static void onRemoveCancelled(RemoveConfirmDialog pRemove, int pPosition, int pKey, LocationPoint pOriginalCoordinates, boolean pCheckboxFlag) {
        Intrinsics.checkNotNullParameter(pRemove, "this$0");
        Intrinsics.checkNotNullParameter(pOriginalCoordinates, "$pOriginalCoordinates");

        pRemove.pop();
        ArrayList lHistory = pRemove.getHistory();
        ((MainActivity) pRemove.selectCancelConfirm).onSelectCancelConfirm(pPosition, pKey, pOriginalCoordinates, lHistory, pCheckboxFlag);
        
        // Dismissed after the callback, in the same order as onNoClicked.
        pRemove.dismiss();

    }
}
