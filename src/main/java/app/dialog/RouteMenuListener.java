package app.dialog;

import java.util.ArrayList;

/**
 * Callback interface of the route menus: the route menu gives an index and the list it belongs
 * to; the menu of one saved route gives the list with a flag, a number and a text.
 */
public interface RouteMenuListener {
    /**
     * Both methods take a raw ArrayList, so element types are not checked when compiling.
     */
    void onRouteMenuSelected(int index, ArrayList items);

    void onResultsReady(ArrayList list, boolean flag, int value, String text);
}
