/*
 * Shows an adaptive AdMob banner in either the phone or the tablet container, chosen by the
 * smallest screen width, and hides the other container and its labels. The constructor fixes the
 * container and computes the anchored adaptive banner size from the current window width.
 * onLifecycleEvent then drives the banner: it creates and loads the banner, resumes or pauses it,
 * and destroys it. BannerAdListener reports back through setAdState. When the DelayedFinisher's
 * posted task runs, onDelayFinished reloads the banner with the stored request.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telbedor.directiondistancemeter.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.ArrayList;
import java.util.List;

public final class AdBannerHolder implements DelayFinishedListener {
    private LinearLayout adContainer = null;           // Ad banner container.
    private AdView adView;                             // Ad banner.
    private AdSize adSize;                             // Ad size.
    private AdRequest adRequest;                       // Ad request object.
    private DelayedFinisher delayedFinisher;           // Delayed task.
    private int adState;                               // Ad state.
    /**
     * Holds the text views shown next to the chosen banner; it stays the initial empty list when
     * the matching list passed in is empty.
     */
    private ArrayList<TextView> textViews = new ArrayList<>();

    public AdBannerHolder(
        final Context pContext,
        final Activity pActivity,
        final LinearLayout phoneAdBannerView,
        final LinearLayout tabletAdBannerView,
        final ArrayList<TextView> phoneTextViews,
        final ArrayList<TextView> tabletTextViews) {
        super();

        float lAdWidthPixels;  // Width in pixels.
        float lAdDensity;      // Density.
        int   lAdWidth;        // Width in DPs.

        // From API 30 (R) the width comes from the current window bounds. Older releases read the
        // default display's metrics, which keep their initial values if no display manager or
        // display is found.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowManager windowManager = pActivity.getWindowManager();
            final WindowMetrics newWindowMetrics = windowManager.getCurrentWindowMetrics();
            lAdWidthPixels = newWindowMetrics.getBounds().width();
            lAdDensity = pActivity.getResources().getDisplayMetrics().density;
        } else {
            final DisplayManager displayManager = ContextCompat.getSystemService(pActivity, DisplayManager.class);
            final Display primaryDisplay = (displayManager != null) ? displayManager.getDisplay(Display.DEFAULT_DISPLAY) : null;
            final DisplayMetrics outMetrics = new DisplayMetrics();
            if (primaryDisplay != null) {
                primaryDisplay.getMetrics(outMetrics);
            }
            lAdWidthPixels = outMetrics.widthPixels;
            lAdDensity = outMetrics.density;
        }

        // Converts pixels to density-independent pixels and truncates: 1080 px at density 2.75
        // gives 392.7, so 392 dp is passed to the adaptive banner size.
        lAdWidth = (int) (lAdWidthPixels / lAdDensity);
        adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(pContext, lAdWidth);

        final int tabletMinWidthDp = 600;
        final Context appContext = AppContext.getContext();
        // The phone/tablet split uses the smallest screen width of the application context: 411 dp
        // counts as a phone, and 600 dp or more (e.g. 800) counts as a tablet.
        final boolean isPhone = (appContext.getResources().getConfiguration().smallestScreenWidthDp < tabletMinWidthDp);
        // Only one container and its labels stay in use; the other form factor's banner and text
        // views are set to GONE so they take no layout space.
        if (isPhone) {
            adContainer = phoneAdBannerView;
            if (phoneTextViews.size() > 0) {
                textViews = phoneTextViews;
            }
            tabletAdBannerView.setVisibility(View.GONE);
            if (tabletTextViews.size() > 0) {
                for (int i = 0; i < tabletTextViews.size(); i++) {
                    tabletTextViews.get(i).setVisibility(View.GONE);
                }
            }
        } else {
            adContainer = tabletAdBannerView;
            if (tabletTextViews.size() > 0) {
                textViews = tabletTextViews;
            }
            phoneAdBannerView.setVisibility(View.GONE);
            if (phoneTextViews.size() > 0) {
                for (int i = 0; i < phoneTextViews.size(); i++) {
                    phoneTextViews.get(i).setVisibility(View.GONE);
                }
            }
        }
        adContainer.setVisibility(View.VISIBLE);
        if ((textViews != null) && (textViews.size() > 0)) {
            for (int i = 0; i < textViews.size(); i++) {
                final TextView textView = textViews.get(i);
                textView.setVisibility(TextView.VISIBLE);
            }
        }
    }

    /**
     * Needs the constructor to have run first, because it adds the banner to adContainer and uses
     * the adSize computed there; it is reached only through onLifecycleEvent.
     */
    private void initializeAds(
        final Context pContext) {
        
        MobileAds.initialize(pContext, new AdsInitListener());
        final List<String> lTestDevices = new ArrayList<>();
        lTestDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");

        lTestDevices.add(pContext.getResources().getString(R.string.TEST_DEVICE_07));
        lTestDevices.add(pContext.getResources().getString(R.string.TEST_DEVICE_01));
        lTestDevices.add(pContext.getResources().getString(R.string.TEST_DEVICE_10));
        lTestDevices.add(pContext.getResources().getString(R.string.TEST_DEVICE_09));
        lTestDevices.add(pContext.getResources().getString(R.string.TEST_DEVICE_08));
        lTestDevices.add(pContext.getResources().getString(R.string.TEST_DEVICE_02));
        lTestDevices.add(pContext.getResources().getString(R.string.TEST_DEVICE_05));
        lTestDevices.add(pContext.getResources().getString(R.string.TEST_DEVICE_06));
        lTestDevices.add(pContext.getResources().getString(R.string.TEST_DEVICE_03));
        lTestDevices.add(pContext.getResources().getString(R.string.TEST_DEVICE_04));
        // The collected IDs, including the ones read from string resources, are registered so that
        // requests from those devices are served as test ads.
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(lTestDevices).build();
        MobileAds.setRequestConfiguration(configuration);

        adView = null;
        adView = new AdView(pContext);
        adView.setAdUnitId(pContext.getResources().getString(R.string.ADMOB_ADS_BANNER));

        adView.setAdSize(adSize);
        adContainer.removeView(adView);
        adContainer.addView(adView);

        adRequest = null; adRequest = new AdRequest.Builder().build();
        // The state is reset to 0 before loading; listener callbacks later set it through
        // setAdState.
        adState = 0;

        // Uses request code 1 and a main-looper handler; when the finisher's task runs it calls
        // back onDelayFinished on this holder. This class creates the finisher but does not start
        // it, and getDelayedFinisher hands it out.
        delayedFinisher = null;
        delayedFinisher = new DelayedFinisher(
            1,
            new Handler(Looper.getMainLooper()),
            this);

        // The listener is attached before loadAd so it is in place for the first load's callbacks;
        // it receives this holder and can change adState through setAdState.
        adView.setAdListener(new BannerAdListener(this));
        adView.loadAd(adRequest);
    }

    public DelayedFinisher getDelayedFinisher() { return delayedFinisher; }

    public int getAdState() { return adState; }

    public void onLifecycleEvent(
        final Context pContext,
        final int pEventOpcode) {

        // Code 0 always builds a new banner. Code 1 builds one only if none exists and resumes
        // only when adState is negative; right after it builds one, adState is 0, so resume is
        // skipped. Code 2 pauses only when a banner exists and adState is negative. Code 3
        // detaches and destroys the banner. Other codes do nothing.
        switch (pEventOpcode) {
            case 0:
                initializeAds(pContext);
                break;
            case 1:
                if (adView == null) {
                    initializeAds(pContext);
                }
                if (adState < 0) {
                    adView.resume();
                }
                break;
            case 2:
                if ((adView != null) && (adState < 0)) {
                    adView.pause();
                }
                break;
            case 3:
                if (adView != null) {
                    adContainer.removeView(adView);
                    adView.removeAllViews();
                    adView.destroy();
                }
                break;
        }
    }

    public void setAdState(
        final int pAdState) {

        adState = pAdState;
    }

    /**
     * Reloads the banner with the request built in initializeAds. The request code is ignored, and
     * nothing happens if no banner was created yet.
     */
    @Override public void onDelayFinished(
        final int pRequestCode) {
        
        if (adView != null) {
            adView.loadAd(adRequest);
        }
    }
}
