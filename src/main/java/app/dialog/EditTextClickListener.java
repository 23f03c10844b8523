package app.dialog;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Routes a dialog button press to the TrackingTitleDialog handler; the dialog must be
 * of the matching type or the cast fails.
 */
public final class EditTextClickListener implements DialogInterface.OnClickListener {

    public final int kind;

    public final BaseDialog dialog;

    public final int index;

    public final boolean flag;

    public final String text;

    public final EditText editText;

    public EditTextClickListener(int index, int kind, EditText editText, BaseDialog dialog, String text, boolean flag) {
        this.kind = kind;
        this.dialog = dialog;
        this.index = index;
        this.flag = flag;
        this.text = text;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        EditText editText = this.editText;
        String text = this.text;
        boolean flag = this.flag;
        int index = this.index;
        int kind = this.kind;
        BaseDialog dialog = this.dialog;
        // Every kind goes to TrackingTitleDialog.
        switch(kind) {
            default:
                TrackingTitleDialog.onEditorOkClick((TrackingTitleDialog) dialog, index, flag, text, editText);
        }
    }
}
