package app.dialog;

import java.util.ArrayList;

public interface TitleCallback {

    /**
     * Reports the history together with the default-title flag, the title and the track file path.
     */
    void onTrackingTitleSet(ArrayList pHistory, boolean pDefaultTitle, String pTitle, String pFilePath);

}
