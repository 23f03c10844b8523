package app.dialog;

import android.view.View;
import android.widget.EditText;

/**
 * View click listener that forwards to one of three OptionClickAction handlers by kind.
 */
public final class EditTextClickListener2 implements View.OnClickListener {

    public final int kind;

    public final OptionClickAction dialog;

    public final EditText editText;

    public EditTextClickListener2(OptionClickAction dialog, EditText editText, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        EditText editText = this.editText;
        OptionClickAction dialog = this.dialog;
        switch(kind) {
            case 0:
                dialog.validateAndSubmit(editText);
                return;
            case 1:
                dialog.submitAndDismiss(editText);
                return;
            // Any kind other than 0 or 1 goes to the other click handler.
            default:
                dialog.onNeutralClicked(editText);
        }
    }
}
