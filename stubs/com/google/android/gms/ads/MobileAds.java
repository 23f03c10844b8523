// Stand-in for com.google.android.gms.ads.MobileAds of Google Mobile Ads (an ad service, not served
// here).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private MobileAds() {
    }

    /**
     * There is no ad service to start, so initialization is complete at once; as in the SDK, the
     * listener hears of it later on the main thread.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
