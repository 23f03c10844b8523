// Stand-in for com.google.android.gms.ads.initialization.OnInitializationCompleteListener of Google
// Mobile Ads (an ad service, not served here).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
