package app.dialog;

import android.view.View;

/**
 * Forwards a view click to the tracking confirmation with the captured code and text.
 */
public final class TextClickHandler implements View.OnClickListener {
    public final int code;
    public final TrackingResultDialog owner;
    public final String text;

    public TextClickHandler(int code, TrackingResultDialog owner, String text) {
        this.code = code;
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        TrackingResultDialog.confirmTrackingFromCancel(code, owner, text);
    }
}
