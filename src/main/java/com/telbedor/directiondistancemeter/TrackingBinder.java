/*
 * Binder returned from onBind; getService hands the TrackingService instance to a client bound in
 * the same process.
 */
package com.telbedor.directiondistancemeter;

import android.os.Binder;

public final class TrackingBinder extends Binder {
    final TrackingService service;

    public TrackingBinder(TrackingService pService) {
        service = pService;
    }

    public TrackingService getService() {
        return service;
    }
}
