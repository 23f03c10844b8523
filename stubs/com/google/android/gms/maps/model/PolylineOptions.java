// Stand-in for com.google.android.gms.maps.model.PolylineOptions of the Google Maps SDK (not served
// here).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

// Nothing is drawn, so the width and the geodesic flag are not kept.

public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    int color = 0xff000000;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions geodesic(boolean geodesic) {
        return this;
    }
}
