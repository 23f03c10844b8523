/*
 * Serializable record of a map position. The constructor copies latitude and longitude out of a
 * LatLng and keeps a label and a flag. Only getters follow, so the values stay fixed after
 * construction. Keeping two doubles instead of the LatLng leaves every field a primitive or a
 * String.
 */
package app.dialog;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class SavedLocation implements Serializable {
    private double latitude;
    private String label;
    private double longitude;
    private boolean flag;

    public SavedLocation(boolean flagged, LatLng pLatLng,  String locationLabel) {
        Intrinsics.checkNotNullParameter(pLatLng, "pLatLng");
        this.flag = flagged;
        this.latitude = pLatLng.latitude;
        this.longitude = pLatLng.longitude;
        this.label = locationLabel;
    }

    public final String getLabel() {
        return this.label;
    }

    public final boolean isFlagged() {
        return this.flag;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }
}
