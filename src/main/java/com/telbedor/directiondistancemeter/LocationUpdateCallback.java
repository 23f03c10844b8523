/*
 * Fused-location callback for TrackingService. Each result with a non-null last location raises
 * the service's update count. That location is forwarded to processLocation only while the service
 * is started.
 */
package com.telbedor.directiondistancemeter;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

public final class LocationUpdateCallback extends LocationCallback {
    final TrackingService service;

    LocationUpdateCallback(TrackingService pService) {
        service = pService;
    }

    @Override
    public void onLocationResult(LocationResult pLocationResult) {
        super.onLocationResult(pLocationResult);
        Location tLocation = pLocationResult.getLastLocation();
        if (tLocation != null) {
            // The count rises even when tracking is not started, so it counts every non-null
            // result since the last reset.
            TrackingService.setUpdateCount(service, TrackingService.getUpdateCount(service) + 1);
            if (service.isStarted()) {
                TrackingService.processLocation(service, tLocation);
            }
        }
    }
}
