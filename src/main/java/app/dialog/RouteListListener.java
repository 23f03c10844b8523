/*
 * Callback through which RouteListDialog reports a picked template path or a cancel.
 */
package app.dialog;

import java.util.ArrayList;

public interface RouteListListener {
    void onLocationPicked(String pLabel, ArrayList pIndices, boolean pAllFlag, boolean pRangeFlag);
}
