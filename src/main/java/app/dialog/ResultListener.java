package app.dialog;

import java.util.ArrayList;

/**
 * Delivers a request code together with point coordinates as texts.
 */
public interface ResultListener {

    void onResult(
        int pRequestCode,
        ArrayList<String> pPointsCoordinatesAsTexts,
        boolean pSuppressProgress);
}
