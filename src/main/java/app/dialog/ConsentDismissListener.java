/*
 * Forwards a consent form dismissal to ConsentManager.onConsentInfoUpdated with the stored manager
 * and activity; the FormError argument, null or not, is ignored.
 */
package app.dialog;

import android.app.Activity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final ConsentManager consentManager;
    public final Activity mActivity;

    public ConsentDismissListener(ConsentManager consentManager, Activity activity) {
        this.consentManager = consentManager;
        this.mActivity = activity;
    }

    @Override
    public final void onConsentFormDismissed(
        FormError error
    ) {
        ConsentManager.onConsentInfoUpdated(consentManager, mActivity);
    }
}
