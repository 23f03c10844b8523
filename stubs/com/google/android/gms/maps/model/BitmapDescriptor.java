// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor of the Google Maps SDK (not served
// here). Nothing is drawn: it only keeps the hue of a default marker.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
