package app.dialog;

import java.util.ArrayList;

/**
 * Cancel callback of DataSelectDialog: the history, the dialog mode (100, 101 or 109), the point
 * the dialog was opened for, and the two values it was given.
 */
public interface DataCancelListener {
    /**
     * Raw ArrayList, so element types are not checked at compile time.
     */
    void onSelectCancelData(ArrayList pHistory, int pMode, LocationPoint pPoint, int pFirst, int pSecond);
}
