/*
 * Routes consent failures into ConsentManager: a failed consent info update goes to
 * onConsentFailed, and a failed form load goes to onConsentFormDismissed.
 */
package app.dialog;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener, UserMessagingPlatform.OnConsentFormLoadFailureListener {
    public final ConsentManager consentManager;

    public ConsentFailureListener(ConsentManager consentManager) {
        this.consentManager = consentManager;
    }

    @Override
    public final void onConsentFormLoadFailure(
        FormError pFormError
    ) {
        // The FormError is dropped, so a form load failure takes the same path as a dismissal.
        ConsentManager.onConsentFormDismissed(consentManager);
    }

    @Override
    public final void onConsentInfoUpdateFailure(
        FormError pFormError
    ) {
        ConsentManager.onConsentFailed(consentManager);
    }
}
