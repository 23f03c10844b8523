// Stand-in for com.google.android.gms.ads.LoadAdError of Google Mobile Ads (an ad service, not served
// here). The stand-in AdView never fails, so nothing here makes one.
package com.google.android.gms.ads;

public final class LoadAdError {
    private final int code;

    LoadAdError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
