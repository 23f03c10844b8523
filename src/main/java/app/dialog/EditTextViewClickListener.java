/*
 * View click listener that calls TrackingTitleDialog.onTitleEditorConfirm with the stored edit
 * field, index, flag and text, after casting dialog to TrackingTitleDialog.
 */
package app.dialog;

import android.view.View;
import android.widget.EditText;

/**
 * View click listener routing to TrackingTitleDialog.
 */
public final class EditTextViewClickListener implements View.OnClickListener {

    public final int kind;

    /**
     * Must be a TrackingTitleDialog, or the cast in onClick throws ClassCastException.
     */
    public final BaseDialog dialog;

    public final EditText editText;

    public final int index;

    public final boolean flag;

    public final String text;

    public EditTextViewClickListener(int index, int kind, EditText editText, BaseDialog dialog, String text, boolean flag) {
        this.kind = kind;
        this.dialog = dialog;
        this.editText = editText;
        this.index = index;
        this.flag = flag;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        String text = this.text;
        boolean flag = this.flag;
        int index = this.index;
        EditText editText = this.editText;
        int kind = this.kind;
        BaseDialog dialog = this.dialog;
        // kind is stored, but every value takes the default branch, so it does not affect the
        // call.
        switch(kind) {
            default:
                TrackingTitleDialog.onTitleEditorConfirm((TrackingTitleDialog) dialog, editText, index, flag, text);
        }
    }
}
