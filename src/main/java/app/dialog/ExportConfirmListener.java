/*
 * Callback that receives altitude text, path points and two tracking flags.
 */
package app.dialog;

import java.util.ArrayList;

public interface ExportConfirmListener {

    void onTracking(
        String pAltitudeText,
        ArrayList pPathPoints,
        boolean pTrackingActive,
        boolean pToImportData);
}
