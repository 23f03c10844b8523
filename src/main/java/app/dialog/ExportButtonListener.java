/*
 * Handles a click on an ExportConfirmDialog button by passing the captured flag, list and path to
 * one of two static export methods, chosen by kind.
 */
package app.dialog;

import android.view.View;

import java.util.ArrayList;

/**
 * Click handler for the two ExportConfirmDialog buttons.
 */
public final class ExportButtonListener implements View.OnClickListener{
    public final int kind;

    public final ExportConfirmDialog dialog;

    public final boolean flag;
    public final ArrayList list;
    public final String path;

    public ExportButtonListener(ExportConfirmDialog dialog, boolean flag, ArrayList list, String path, int kind) {
        this.kind = kind;

        this.dialog = dialog;

        this.flag = flag;
        this.list = list;
        this.path = path;
    }

    @Override
    public final void onClick(View v) {
        // Only kind 0 runs exportKml; every other value, not just 1, runs exportAndKeep.
        switch (kind) {
            case 0: ExportConfirmDialog.exportKml(dialog, flag, list, path);
                break;
            default: ExportConfirmDialog.exportAndKeep(dialog, flag, list, path);
        }
    }
}
