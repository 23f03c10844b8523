// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor of the Google Maps SDK (not served
// here). Nothing is drawn, so it holds nothing.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
