/*
 * Abstract base that keeps one DialogCallback given at construction and passes no history list to
 * BaseDialog.
 */
package app.dialog;

import android.content.Context;

/**
 * Adds an optional callback to BaseDialog for subclasses.
 */
public abstract class CallbackDialog extends BaseDialog {
    /**
     * Set once; it may be null, since the constructor does not check it.
     */
    private final DialogCallback callback;  // Callback reference.

    public static final int NO_VALUE = 0;

    public CallbackDialog(
        final Context pContext,
        final DialogCallback pCallback) {

        super(pContext, null);

        this.callback = pCallback;
    }

    protected final DialogCallback getCallback() { return callback; }

    /**
     * Returns the same callback as getCallback.
     */
    protected final DialogCallback getSelectReturn() { return callback; }
}
