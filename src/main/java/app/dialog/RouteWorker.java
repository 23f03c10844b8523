/*
 * One-method callback taking a history list, a LocationPoint and index values; may throw
 * InterruptedException.
 */
package app.dialog;

import java.util.ArrayList;

public interface RouteWorker {
    void onCoordinatesEntered(ArrayList pHistory, boolean pKeepPrevious, LocationPoint pPoint, int pIndex, int pPointType, boolean pUseFlag) throws InterruptedException;
}
