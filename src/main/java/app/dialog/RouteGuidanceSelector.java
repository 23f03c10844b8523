/*
 * Declares a single callback that receives a position and a list.
 */
package app.dialog;

import java.util.ArrayList;

public interface RouteGuidanceSelector {
    public abstract void onResult2(int position, ArrayList args);
}
