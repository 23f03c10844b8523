package app.dialog;

import java.util.ArrayList;

/**
 * Callback interface giving an index and the list it belongs to.
 */
public interface ListResultCallback {
    void onResult(int index, ArrayList items);
}
