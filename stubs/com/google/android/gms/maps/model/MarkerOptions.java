// Stand-in for com.google.android.gms.maps.model.MarkerOptions of the Google Maps SDK (not served
// here).
package com.google.android.gms.maps.model;

// Nothing is drawn, so the snippet and the icon are not kept.

public final class MarkerOptions {
    LatLng position;
    String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
