package app.dialog;

import java.util.ArrayList;

public interface TrackingResultSink {

    /**
     * Receives the state string together with the updated item list.
     */
    void onItemsUpdated(String connectivityState, ArrayList xMlItems);

}
