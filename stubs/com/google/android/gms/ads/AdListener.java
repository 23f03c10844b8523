// Stand-in for com.google.android.gms.ads.AdListener of Google Mobile Ads (an ad service, not served
// here). As in the SDK, every callback does nothing unless the app overrides it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
