package app.dialog;

import android.content.Context;

import app.common.DialogCompanion;

/**
 * Keeps the context and an optional callback for subclasses.
 */
public abstract class BaseDialog2 extends androidx.appcompat.app.AlertDialog {
    private final Context context;          // Context reference.
    private final DialogCallback callback;  // Callback reference.

    public static final int NO_VALUE = 0;

    static {
        // Creates a DialogCompanion once, when the class is loaded.
        new DialogCompanion();
    }

    public BaseDialog2(
        final Context pContext,
        final DialogCallback pCallback) {

        super(pContext);

        context = pContext;
        this.callback = pCallback;
    }

    protected final Context getDialogContext() { return context; }

    protected final DialogCallback getCallback() { return callback; }
}
