// Stand-in for com.google.android.gms.ads.AdSize of Google Mobile Ads (an ad service, not served
// here).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private AdSize() {
    }

    /** A banner as wide as the given width in dp; its height is the ad service's choice. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The width is dropped here; the SDK's size keeps it.
        return new AdSize();
    }
}
