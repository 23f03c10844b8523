/*
 * Routes a view click to one of three FixedDirectionDialog handlers. The handler is chosen by a
 * kind fixed at construction, and every handler gets the same EditText captured then.
 */
package app.dialog;

import android.view.View;
import android.widget.EditText;

/**
 * View click listener that forwards to one of three FixedDirectionDialog handlers by kind.
 */
public final class FixedDirectionClickListener implements View.OnClickListener {

    public final int kind;

    public final FixedDirectionDialog dialog;

    public final EditText editText;

    public FixedDirectionClickListener(FixedDirectionDialog dialog, EditText editText, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        EditText editText = this.editText;
        FixedDirectionDialog dialog = this.dialog;
        // Kind 0 validates and submits. Kind 1 reports a cancel and dismisses. Any other value,
        // not only 2, falls to the Default handler.
        switch(kind) {
            case 0:
                dialog.validateAndSubmit(editText);
                return;
            case 1:
                dialog.submitAndDismiss(editText);
                return;
            default:
                dialog.onNeutralClicked(editText);
        }
    }
}
