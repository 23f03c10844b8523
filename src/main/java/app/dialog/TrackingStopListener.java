/*
 * Receives TrackingStopMenuDialog's option number, history and a cancel flag.
 */
package app.dialog;

import java.util.ArrayList;

public interface TrackingStopListener {

    void onIndexSelected(int position, ArrayList itemList, boolean isSelected);

}
