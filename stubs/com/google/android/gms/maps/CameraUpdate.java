// Stand-in for com.google.android.gms.maps.CameraUpdate of the Google Maps SDK (not served here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A camera move, made by CameraUpdateFactory and applied by GoogleMap.moveCamera. */
public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
