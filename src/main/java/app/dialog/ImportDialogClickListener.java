/*
 * Handles a button View click for ImportMenuDialog: which 0 calls declineImport, and 1 or any
 * other value calls acceptImport2. Both report to the host and dismiss the dialog.
 */
package app.dialog;

import android.view.View;

public final class ImportDialogClickListener implements View.OnClickListener {
    public final ImportMenuDialog dialog;

    @Override
    public final void onClick(
        View v
    ) {
        switch (this.which) {
            case 0:
                ImportMenuDialog.declineImport(dialog);
                return;
            default:
            case 1:
                ImportMenuDialog.acceptImport2(dialog);
                return;
        }
    }

    private final int which;

    public ImportDialogClickListener(ImportMenuDialog dialog, int which) {
        this.which = which;
        this.dialog = dialog;
    }
}
