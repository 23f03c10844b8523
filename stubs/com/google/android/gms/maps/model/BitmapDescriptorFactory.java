// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory of the Google Maps SDK (not
// served here).
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /** The default marker pin in the given hue (0 to 360 degrees). */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor();
    }
}
