// Stand-in for com.google.android.gms.maps.MapsInitializer of the Google Maps SDK (not served here).
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** The SDK readies its renderer here; the stand-in draws nothing, so there is nothing to ready. */
    public static void initialize(Context context) {
    }
}
