package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

/**
 * A dialog with its context, a content view and a history of int markers. BaseDialog implements
 * the four history operations (push, pop, removeValue, getHistory).
 */
public abstract class HistoryDialog extends AlertDialog {
    private final Context dialogContext;
    private View contentList;

    protected HistoryDialog(Context pContext) {
        super(pContext);
        this.dialogContext = pContext;
    }

    public abstract void push(int value);

    public abstract void pop();

    public abstract void removeValue(int value);

    /**
     * Unlike the other three this is protected, so only subclasses and this package read the
     * history.
     */
    protected abstract ArrayList<Integer> getHistory();

    protected final Context getDialogContext() { return dialogContext; }

    protected final View getContentList() { return contentList; }

    /**
     * Call this instead of setView, so that getContentList() returns the view the dialog shows.
     */
    protected final void setContentList(View view) {
        contentList = view;
        setView(view);
    }
}
