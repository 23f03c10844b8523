package app.dialog;

import java.util.ArrayList;

/**
 * Callback of TrackingOptionsDialog: the chosen tracking operation (1 to 5, 0 on cancel) and the
 * history.
 */
public interface TrackingOperationOption {
    /**
     * pHistory may be null. The record button in MainActivity passes null.
     */
    void onTrackingMenuSelected(int pIndex, ArrayList pHistory);
}
