/*
 * One callback receiving a history list, a cancelled flag, a menu id and a tracking path.
 */
package app.dialog;

import java.util.ArrayList;

public interface SelectionCallback {
   void onSelection(ArrayList pHistory, boolean pCancelled, int pMenuId, String pTrackingPath);
}
