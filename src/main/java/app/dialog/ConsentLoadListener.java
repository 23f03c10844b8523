/*
 * Forwards consent success callbacks to the ConsentManager given to the constructor. A successful
 * consent info update goes to onConsentFormLoadRequired with the activity. A loaded form is
 * passed, together with the same activity, to onConsentFormLoaded.
 */
package app.dialog;

import android.app.Activity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentLoadListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener, UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    public final ConsentManager consentManager;
    public final Activity mActivity;

    public ConsentLoadListener(ConsentManager consentManager, Activity activity) {
        this.consentManager = consentManager;
        this.mActivity = activity;
    }

    @Override
    public final void onConsentFormLoadSuccess(
        ConsentForm pConsentForm
    ) {
        ConsentManager.onConsentFormLoaded(consentManager, mActivity, pConsentForm);
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        ConsentManager.onConsentFormLoadRequired(consentManager, mActivity);
    }
}
