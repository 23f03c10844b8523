package app.dialog;

import android.content.DialogInterface;

/**
 * Dialog button handler; kind selects the dialog handler it calls.
 */
public final class RouteGuidanceOptionClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public final BaseDialog dialog;
    public final String value;

    /**
     * value is handed unchanged to onCancelClicked.
     */
    public RouteGuidanceOptionClickListener(BaseDialog dialog, String value, int kind) {
        this.kind = kind;

        this.dialog = dialog;
        this.value = value;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // With kind 0, dialog must be a RouteGuidanceOptionDialog, or the cast throws
        // ClassCastException.
        switch (kind) {
            // Kinds other than 0 match no case, so the click calls nothing.
            case 0: RouteGuidanceOptionDialog.onCancelClicked((RouteGuidanceOptionDialog) this.dialog, this.value);
                break;
        }

    }
}
