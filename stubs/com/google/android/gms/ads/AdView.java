// Stand-in for com.google.android.gms.ads.AdView of Google Mobile Ads (an ad service, not served
// here). A view that shows no ad: with no ad service here, a load request is kept and never answered,
// so the listener hears nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private AdRequest pendingRequest;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        pendingRequest = request;
    }

    /** Nothing is loaded or refreshed, so there is nothing to pause. */
    public void pause() {
    }

    public void resume() {
    }

    /** Drops the request and the listener; the view can show nothing afterwards. */
    public void destroy() {
        pendingRequest = null;
        adListener = null;
    }
}
