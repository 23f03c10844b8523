package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

/**
 * The names the dialogs call BaseDialog's context, content and history operations by. BaseDialog
 * implements the four history operations (push, pop, removeValue, getHistory); each name here
 * forwards to one of them, or to AlertDialog's own setter.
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

    protected abstract ArrayList<Integer> getHistory();

    protected final Context getDialogContext() { return dialogContext; }

    protected final Context getOwnerContext() { return dialogContext; }

    protected final Context dialogContext() { return dialogContext; }

    protected final ArrayList<Integer> copyParameters() { return getHistory(); }

    protected final ArrayList<Integer> getSelectedItems() { return getHistory(); }

    protected final ArrayList<Integer> getListItems() { return getHistory(); }

    protected final ArrayList<Integer> getItems() { return getHistory(); }

    protected final ArrayList<Integer> getStateList() { return getHistory(); }

    protected final ArrayList<Integer> getPointList() { return getHistory(); }

    protected final ArrayList<Integer> selectedList() { return getHistory(); }

    protected final void clearSelection() { pop(); }

    protected final void clearMode() { pop(); }

    protected final void commitEdits() { pop(); }

    protected final void saveSelection() { pop(); }

    protected final void cancelSaveRoute() { pop(); }

    protected final void finishWithoutResult() { pop(); }

    protected final void commitSelection() { pop(); }

    protected final void resetProcess() { pop(); }

    protected final void resetState() { pop(); }

    protected final void recordAction(int value) { push(value); }

    protected final void addState(int value) { push(value); }

    protected final void trackAction(int value) { push(value); }

    protected final void reportResult(int value) { push(value); }

    protected final void updateProcess(int value) { push(value); }

    protected final void reportAction(int value) { push(value); }

    protected final void addSelectedItem(int value) { push(value); }

    protected final void setMode(int value) { removeValue(value); }

    protected final void setKind(int value) { removeValue(value); }

    protected final void finishWithResult(int value) { removeValue(value); }

    protected final void selectItem(int value) { removeValue(value); }

    protected final void removeSelectedItem(int value) { removeValue(value); }

    protected final void setDialogButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        setButton(which, text, listener);
    }

    protected final void addButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        setButton(which, text, listener);
    }

    protected final void setDialogMessage(CharSequence message) { setMessage(message); }

    protected final void setMessageText(CharSequence message) { setMessage(message); }

    protected final void setDialogView(View view) { setView(view); }

    protected final void setListView(View view) { setView(view); }

    protected final View getContentList() { return contentList; }

    protected final void setContentList(View view) {
        contentList = view;
        setView(view);
    }
}
