package app.dialog;

import java.util.ArrayList;

public interface TrackingResultSink {

    /**
     * Receives the track file path together with the updated history.
     */
    void onTrackingResultClosed(String pTrackingPath, ArrayList pHistory);

}
