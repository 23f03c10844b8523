/*
 * Asks the user to confirm an export, then passes the path, tracking data and export flag to
 * ExportConfirmListener.onTracking. The three values ride in each button's ExportButtonListener,
 * installed after show() in place of the placeholder, and in the ExportCancelListener. exportKml
 * passes false as the last argument, while exportAndKeep and exportKmlAlt pass true. Each of them
 * dismisses the dialog after the call. Unlike the backup dialogs, the listener is called through
 * its interface with no cast.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.telbedor.directiondistancemeter.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ExportConfirmDialog extends BaseDialog {
    /**
     * Index given to the OK button's ExportButtonListener; the Cancel button gets 1.
     */
    public static final int DEFAULT = 0;

    private final ExportConfirmListener exporter;

    /**
     * Context, path and listener are null-checked; pTrackingData is not, so a null list can reach
     * onTracking.
     */
    public ExportConfirmDialog(Context pContext, boolean pKmlExportedFlag, ArrayList pTrackingData, String pPath, ExportConfirmListener pIndicatedExportKML) {
        super(pContext, null);

        Intrinsics.checkNotNullParameter(pContext, "pContext");
        Intrinsics.checkNotNullParameter(pPath, "pPath");
        Intrinsics.checkNotNullParameter(pIndicatedExportKML, "pIndicatedExportKML");

        // Stored for the static callbacks, which reach it through the dialog.
        this.exporter = pIndicatedExportKML;

        setTitle(getDialogContext().getResources().getString(R.string.export_execute_title));

        // The message is message1, two line separators, then message2 with "%1" replaced,
        // case-sensitively, by the platform OK label.
        String lMessage = getDialogContext().getResources().getString(R.string.export_execute_message1) +
                DialogUtils.getLineSeparator() +
                DialogUtils.getLineSeparator() +
                StringsKt.replace(DialogUtils.getString(getDialogContext(), R.string.export_execute_message2, "mContext.resources.getSt\u2026_export_execute_message2)"), "%1", getDialogContext().getResources().getString(android.R.string.ok), false);

        setMessage(lMessage);

        PlaceholderClickListener lListener = new PlaceholderClickListener(5);

        setButton(BUTTON_POSITIVE, getDialogContext().getResources().getString(android.R.string.ok), lListener);
        setButton(BUTTON_NEGATIVE, getDialogContext().getResources().getString(android.R.string.cancel), lListener);

        setCancelable(true);
        // Back or an outside touch gets the same flag, data and path as the buttons.
        setOnCancelListener(new ExportCancelListener(this, pKmlExportedFlag, pTrackingData, pPath));

        show();

        // The real button handlers replace the placeholder listener once the dialog is shown.
        Button lOKButton = getButton(BUTTON_POSITIVE);

        View.OnClickListener lOKListener = new ExportButtonListener(
                this,
                pKmlExportedFlag,
                pTrackingData,
                pPath,
                DEFAULT
        );

        lOKButton.setOnClickListener(lOKListener);

        Button lCancelButton = getButton(BUTTON_NEGATIVE);

        View.OnClickListener lCancelListener = new ExportButtonListener(
                this,
                pKmlExportedFlag,
                pTrackingData,
                pPath,
                1

        );

        lCancelButton.setOnClickListener(lCancelListener);
    }


    // &&&&&&&&&&&&&&&&&&&&&& CALLBACK &&&&&&&&&&&&&&&&&&&&&&
    public static void exportKml(ExportConfirmDialog dialog, boolean isKMLExported, ArrayList trackingData, String path) {
        // Throws if the dialog or the captured path is null, before onTracking runs.
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        Intrinsics.checkNotNullParameter(path, "$pPath");

        // Called before dismiss, so the dialog stays up until onTracking returns.
        dialog.exporter.onTracking(path, trackingData, isKMLExported, false);

        dialog.dismiss();
    }

    public static void exportAndKeep(ExportConfirmDialog dialog, boolean isKMLExported, ArrayList trackingData, String path) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        Intrinsics.checkNotNullParameter(path, "$pPath");

        dialog.exporter.onTracking(path, trackingData, isKMLExported, true);

        dialog.dismiss();
    }

    public static void exportKmlAlt(ExportConfirmDialog dialog, boolean isKMLExported, ArrayList trackingData, String path) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        Intrinsics.checkNotNullParameter(path, "$pPath");

        dialog.exporter.onTracking(path, trackingData, isKMLExported, true);

        dialog.dismiss();
    }

}
