package app.dialog;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Completion listener of MobileAds.initialize. AdBannerHolder loads the banner right after the
 * call and the SDK holds the request until it is ready, so the completion needs no action.
 */
public final class AdsInitListener implements OnInitializationCompleteListener {
    /**
     * The body is empty and InitializationStatus is ignored, because nothing in this class waits
     * for initialization to finish.
     */
    @Override
    public void onInitializationComplete(final InitializationStatus pStatus) {
    }
}
