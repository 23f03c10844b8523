// Stand-in for com.google.android.gms.maps.model.Polyline of the Google Maps SDK (not served here).
// Nothing is drawn: a polyline is what the app gave in its PolylineOptions, kept in the map's list.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> polylinesOnMap;
    private final List<LatLng> points;
    private final int color;

    /** Made by GoogleMap.addPolyline, which passes its own list of polylines. */
    public Polyline(PolylineOptions options, List<Polyline> polylinesOnMap) {
        this.polylinesOnMap = polylinesOnMap;
        this.points = new ArrayList<>(options.points);
        this.color = options.color;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public void remove() {
        polylinesOnMap.remove(this);
    }
}
