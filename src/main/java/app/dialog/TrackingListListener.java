/*
 * TrackingListDialog reports the history, three flags and an optional file path here.
 */
package app.dialog;

import java.util.ArrayList;

public interface TrackingListListener {
   void onFlagsResult(ArrayList list, boolean first, boolean second, boolean third, String text);
}
