// Stand-in for com.google.android.gms.ads.initialization.InitializationStatus of Google Mobile Ads (an
// ad service, not served here). The stand-in has no ad networks to report on.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
