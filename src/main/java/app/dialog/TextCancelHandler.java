package app.dialog;

import android.content.DialogInterface;

/**
 * Forwards a cancel of the dialog to the tracking confirmation with the captured code and text.
 */
public final class TextCancelHandler implements DialogInterface.OnCancelListener {
    public final TrackingResultDialog owner;
    public final int code;
    public final String text;

    public TextCancelHandler(int code, TrackingResultDialog owner, String text) {
        this.owner = owner;
        this.code = code;
        this.text = text;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        TrackingResultDialog.confirmTracking(owner, code, text);
    }
}
