/*
 * Kotlin one-argument lambda used by TrackingService as the success handler of its location
 * settings check. When invoked, it ignores its argument and reads the service's fused client,
 * request and callback. It then registers that callback for updates and returns Unit.
 */
package com.telbedor.directiondistancemeter;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;

final class LocationRequestStarter extends Lambda implements Function1 {
    final TrackingService service;

    LocationRequestStarter(TrackingService pService) {
        // Arity 1 matches Function1, whose invoke takes the single settings response.
        super(1);
        service = pService;
    }

    @Override
    public Object invoke(Object pObject) {
        // All location settings are satisfied. The client can initialize
        // location requests here.
        FusedLocationProviderClient client = TrackingService.getFusedLocationClient(service);
        LocationRequest request = TrackingService.getLocationRequest(service);
        LocationUpdateCallback callback = TrackingService.getLocationCallback(service);
        // Task success listeners added without an executor run on the main thread, so
        // Looper.myLooper() here yields the main looper that delivers updates.
        client.requestLocationUpdates(request, callback, Looper.myLooper());

        return kotlin.Unit.INSTANCE;
    }
}
