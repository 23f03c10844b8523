/*
 * When the export confirmation is cancelled, runs ExportConfirmDialog.exportKmlAlt with the
 * dialog, flag, list and path captured at construction.
 */
package app.dialog;

import android.content.DialogInterface;

import java.util.ArrayList;

public final class ExportCancelListener implements DialogInterface.OnCancelListener {
    public final ExportConfirmDialog dialog;

    public final boolean flag;
    public final ArrayList list;
    public final String path;

    public ExportCancelListener(ExportConfirmDialog dialog, boolean flag, ArrayList list, String path) {
        this.dialog = dialog;

        this.flag = flag;
        this.list = list;
        this.path = path;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // The qualifier is needed because the parameter named dialog is the DialogInterface, not
        // the stored ExportConfirmDialog.
        ExportConfirmDialog.exportKmlAlt(this.dialog, flag, list, path);
    }
}
