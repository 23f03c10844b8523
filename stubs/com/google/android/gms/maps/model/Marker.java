// Stand-in for com.google.android.gms.maps.model.Marker of the Google Maps SDK (not served here).
// Nothing is drawn: a marker is what the app gave in its MarkerOptions, kept in the map's list.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> markersOnMap;
    private final LatLng position;
    private final String title;
    private Object tag;

    /** Made by GoogleMap.addMarker, which passes its own list of markers. */
    public Marker(MarkerOptions options, List<Marker> markersOnMap) {
        this.markersOnMap = markersOnMap;
        this.position = options.position;
        this.title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** Nothing is drawn, so there is no info window to show. */
    public void showInfoWindow() {
    }

    public void remove() {
        markersOnMap.remove(this);
    }
}
