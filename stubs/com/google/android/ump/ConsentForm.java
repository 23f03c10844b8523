// Stand-in for com.google.android.ump.ConsentForm of the User Messaging Platform (part of the ad
// service, not served here). Nothing is shown and nobody answers: show takes the form as answered at
// once, so the status becomes OBTAINED (as after a user's choice) and the dismissal is reported.
package com.google.android.ump;

import android.app.Activity;

public final class ConsentForm {
    private final ConsentInformation consentInformation;

    ConsentForm(ConsentInformation consentInformation) {
        this.consentInformation = consentInformation;
    }

    public interface OnConsentFormDismissedListener {
        /** error is null when the form was answered. */
        void onConsentFormDismissed(FormError error);
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        consentInformation.setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
        listener.onConsentFormDismissed(null);
    }
}
