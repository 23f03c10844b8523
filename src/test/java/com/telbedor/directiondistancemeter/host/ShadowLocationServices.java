// Stand-in for the Google Play services host on the device, which the served play-services-location
// client (kept in the build) talks to: this Robolectric shadow of LocationServices answers the fused
// location provider and the location-settings check from the platform LocationManager, which
// Robolectric's location manager feeds. Registered in src/test/resources/robolectric.properties
// (with the package com.google.android.gms.location instrumented) for the tests and the start.
package com.telbedor.directiondistancemeter.host;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@Implements(LocationServices.class)
public class ShadowLocationServices {

    /**
     * A client whose requestLocationUpdates(request, callback, looper) listens to the GPS provider
     * (the app asks for high accuracy) and hands each new fix to the callback as a LocationResult on
     * that looper; removeLocationUpdates(callback) stops that.
     */
    @Implementation
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // One map per client, so removeLocationUpdates finds only the listeners registered through
        // this same client.
        Map<LocationCallback, LocationListener> listeners = new HashMap<>();
        return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[] {FusedLocationProviderClient.class}, (proxy, method, args) -> {
                    // Only the (request, callback, looper) overload is served; overloads that take
                    // a listener, an Executor or a PendingIntent fall through to the throw below.
                    if (method.getName().equals("requestLocationUpdates") && args.length == 3
                            && args[1] instanceof LocationCallback) {
                        LocationRequest request = (LocationRequest) args[0];
                        LocationCallback callback = (LocationCallback) args[1];
                        LocationListener listener = location ->
                                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
                        listeners.put(callback, listener);
                        // A minimum distance of 0 passes on every fix, so only the request's
                        // interval limits how often fixes arrive.
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                                request.getIntervalMillis(), 0f, listener, (Looper) args[2]);
                        // The returned task is already complete, with a null result.
                        return Tasks.forResult(null);
                    }
                    if (method.getName().equals("removeLocationUpdates") && args[0] instanceof LocationCallback) {
                        // An unknown or already removed callback is ignored, and the task still
                        // succeeds.
                        LocationListener listener = listeners.remove(args[0]);
                        if (listener != null) {
                            locationManager.removeUpdates(listener);
                        }
                        return Tasks.forResult(null);
                    }
                    // Every other call throws, equals, hashCode and toString included, so this
                    // client cannot be kept in a hash-based collection.
                    throw new UnsupportedOperationException(method.getName());
                });
    }

    /**
     * A client whose checkLocationSettings succeeds while the GPS or the network provider is
     * enabled, and otherwise fails with an ApiException of SETTINGS_CHANGE_UNAVAILABLE: there is no
     * one here to turn location on.
     */
    @Implementation
    public static SettingsClient getSettingsClient(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return (SettingsClient) Proxy.newProxyInstance(SettingsClient.class.getClassLoader(),
                new Class<?>[] {SettingsClient.class}, (proxy, method, args) -> {
                    if (method.getName().equals("checkLocationSettings")) {
                        // The request's priority is not looked at: either provider being enabled
                        // is enough.
                        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                        if (!gps && !network) {
                            return Tasks.forException(new ApiException(
                                    new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE)));
                        }
                        // Usable means the provider is enabled and present means it exists at all;
                        // BLE is reported as neither.
                        LocationSettingsStates states = new LocationSettingsStates(gps, network, false,
                                locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER),
                                locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER), false);
                        return Tasks.forResult(new LocationSettingsResponse(
                                new LocationSettingsResult(Status.RESULT_SUCCESS, states)));
                    }
                    // As with the fused client, any other call throws, the Object methods
                    // included.
                    throw new UnsupportedOperationException(method.getName());
                });
    }
}
