package app.dialog;

import java.util.ArrayList;

/**
 * Delivers a request code together with the dialog history and a flag.
 */
public interface ResultListener {

    void onResult(
        int pRequestCode,
        ArrayList pHistory,
        boolean pSuppressProgress);
}
