/*
 * Receives asynchronous Geocoder results and passes the address list to MapsActivity, storing it
 * as search results first and only then calling markRecognizeReady.
 */
package com.telbedor.directiondistancemeter;

import android.location.Address;
import android.location.Geocoder;

import java.util.List;

public final class GeocodeCallback implements Geocoder.GeocodeListener {
    private final MapsActivity mapsActivity;

    GeocodeCallback(MapsActivity pActivity) {
        mapsActivity = pActivity;
    }

    @Override
    public void onGeocode(List<Address> pAddresses) {
        MapsActivity.setSearchResults(mapsActivity, pAddresses);
        MapsActivity.markRecognizeReady(mapsActivity);
    }
}
