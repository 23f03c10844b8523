package app.dialog;

import java.util.ArrayList;

/**
 * Row callback of DataSelectDialog: the history, the slot index, the point code, the point of the
 * slot, whether the slot holds data, and the point the dialog was opened for.
 */
public interface SelectDataListener {
    /**
     * pHistory is a raw ArrayList, so its element type is not checked when compiling.
     */
    void onSelectData(ArrayList pHistory, int pSlotIndex, int pCode, LocationPoint pPoint, boolean pExists, LocationPoint pOriginalPoint);
}
