/*
 * RouteTitleDialog passes the history, default-name flag, chosen name and file path.
 */
package app.dialog;

import java.util.ArrayList;

public interface RouteTitleListener {

    void onItemsResolved(ArrayList items, boolean flag, String presentableName, String mimeType);

}
