/*
 * Cancel listener for TrackingTitleDialog that passes on its stored index, flag and text, with
 * target cast according to kind. Kind 1 treats target as an EditText and calls onEditorAltClick;
 * every other kind treats it as an AlertDialog and calls onConfirmDialogCancelled.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

/**
 * Cancel listener that routes to a tracking title dialog handler by kind.
 */
public final class DialogCancelListenerWithText implements DialogInterface.OnCancelListener {

    public final int kind;

    public final BaseDialog dialog;

    public final int index;

    public final boolean flag;

    public final String text;

    /**
     * KeyEvent.Callback is a common supertype of EditText and AlertDialog. The cast in onCancel
     * must match kind or it throws ClassCastException.
     */
    public final KeyEvent.Callback target;

    public DialogCancelListenerWithText(BaseDialog dialog, int index, boolean flag, String text, KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.index = index;
        this.flag = flag;
        this.text = text;
        this.target = target;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        String text = this.text;
        boolean flag = this.flag;
        int index = this.index;
        int kind = this.kind;
        KeyEvent.Callback target = this.target;
        BaseDialog dialog = this.dialog;
        switch(kind) {
            case 1:
                TrackingTitleDialog.onEditorAltClick((TrackingTitleDialog) dialog, index, flag, text, (EditText) target);
                return;
            default:
                TrackingTitleDialog.onConfirmDialogCancelled((TrackingTitleDialog) dialog, index, flag, text, (AlertDialog) target);
        }
    }
}
