package app.dialog;

import java.util.ArrayList;

/**
 * Receives a list of results together with a flag, a number and a text.
 */
public interface ListResultCallback {
   void onResultsReady(ArrayList list, boolean flag, int value, String text);
}
