package app.dialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Load listener of the AdBannerHolder banner. A loaded ad sets the holder's state to -1, which lets
 * pause and resume act on the view; a failed load stores the error code and loads again after the
 * holder's delay.
 */
public final class BannerAdListener extends AdListener {
    private final AdBannerHolder holder;

    public BannerAdListener(final AdBannerHolder pHolder) {
        holder = pHolder;
    }

    @Override
    public void onAdLoaded() {
        // -1 is the loaded marker. A failed load stores the SDK error code instead.
        holder.setAdState(-1);
    }

    @Override
    public void onAdFailedToLoad(final LoadAdError pError) {
        holder.setAdState(pError.getCode());
        // The retry waits for the holder's delay instead of reloading at once.
        holder.getDelayedFinisher().start();
    }
}
