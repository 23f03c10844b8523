package app.dialog;

import java.util.ArrayList;

/**
 * Single method for running a route over a point list.
 */
public interface RouteWorker {
    void runRoute(ArrayList arrayList, boolean disuse, LocationPoint point, int local, int guidance, boolean flag) throws InterruptedException;
}
