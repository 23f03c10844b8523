/*
 * Shows a cancelable OK/Cancel dialog that asks whether to import data, then reports the answer to
 * the MainActivity host through onMenuImportAnswer before dismissing. The message is two resource
 * strings separated by two line separators, with the OK label put into the second one. After
 * show(), the button handlers are replaced by ImportDialogClickListener instances that call the
 * static answer methods.
 */
package app.dialog;

import android.content.DialogInterface;


import com.telbedor.directiondistancemeter.MainActivity;
import com.telbedor.directiondistancemeter.R;

public final class ImportMenuDialog extends BaseDialog {
    private final ImportHost host; // Import host.

    public static final int KIND_ZERO = 0;

    public ImportMenuDialog(
        final MainActivity pContext,
        final MainActivity pIndicatedImportData) {

        super(pContext, null);
        host = pIndicatedImportData;
        setTitle(getDialogContext().getResources().getString(R.string.import_data_from_menu));
        final StringBuilder message = new StringBuilder();
        message.append(getDialogContext().getResources().getString(R.string.import_data_from_menu_message));
        message.append(DialogUtils.getLineSeparator());
        message.append(DialogUtils.getLineSeparator());
        final String lMessage2 = DialogUtils.getString(getDialogContext(), R.string.import_from_menu_message2,
            "mContext.resources.getSt\u2026mport_from_menu_message2)");
        String lOkLabel = getDialogContext().getResources().getString(android.R.string.ok);
        // The second message holds a "%1" placeholder for the OK button label.
        message.append(lMessage2.replace("%1", lOkLabel));
        setMessage(message.toString());
        final PlaceholderClickListener actionListener = new PlaceholderClickListener(9);
        setButton(DialogInterface.BUTTON_POSITIVE, getDialogContext().getResources().getString(
            android.R.string.ok), actionListener);
        setButton(DialogInterface.BUTTON_NEGATIVE, getDialogContext().getResources().getString(
            android.R.string.cancel), actionListener);
        setCancelable(true);
        setOnCancelListener(new CancelDispatcher(this, 10));
        show();
        // getButton returns the buttons only once the dialog is shown. A View click listener set
        // there replaces the AlertDialog handler that would dismiss on its own, so each answer
        // method dismisses explicitly.
        getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ImportDialogClickListener(this, 0));
        getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new ImportDialogClickListener(this, 1));
    }

    /**
     * The host field is typed ImportHost but is cast to MainActivity; the cast holds because the
     * constructor only accepts a MainActivity.
     */
    public static void acceptImport(
        final ImportMenuDialog importMenuDialog) {

        ((MainActivity) importMenuDialog.host).onMenuImportAnswer(true);
        importMenuDialog.dismiss();
    }

    /**
     * The host gets the answer before dismiss runs, so it can act while the dialog is still
     * showing.
     */
    public static void declineImport(
        final ImportMenuDialog importMenuDialog) {

        ((MainActivity) importMenuDialog.host).onMenuImportAnswer(false);
        importMenuDialog.dismiss();
    }

    public static void acceptImport2(
        final ImportMenuDialog importMenuDialog) {

        ((MainActivity) importMenuDialog.host).onMenuImportAnswer(true);
        importMenuDialog.dismiss();
    }
}
