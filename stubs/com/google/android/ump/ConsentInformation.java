// Stand-in for com.google.android.ump.ConsentInformation of the User Messaging Platform (part of the
// ad service, not served here). The consent status is NOT_REQUIRED unless a test sets another with
// setConsentStatus (a stand-in member, not in the SDK); reset clears it back. An update request
// answers at once.
package com.google.android.ump;

import android.app.Activity;

public final class ConsentInformation {
    public @interface ConsentStatus {
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    private int consentStatus = ConsentStatus.NOT_REQUIRED;

    ConsentInformation() {
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
            OnConsentInfoUpdateSuccessListener successListener,
            OnConsentInfoUpdateFailureListener failureListener) {
        // Calls back at once and ignores the parameters; the real SDK answers later, after a
        // network request.
        successListener.onConsentInfoUpdateSuccess();
    }

    /** 0 unknown, 1 not required, 2 required, 3 obtained. */
    public int getConsentStatus() {
        return consentStatus;
    }

    /** A form is there to show wherever consent applies: while it is required or once obtained. */
    public boolean isConsentFormAvailable() {
        return consentStatus == ConsentStatus.REQUIRED || consentStatus == ConsentStatus.OBTAINED;
    }

    public void reset() {
        consentStatus = ConsentStatus.NOT_REQUIRED;
    }

    /** Stand-in only: the status the consent service gives this user, for a test to choose. */
    public void setConsentStatus(int consentStatus) {
        this.consentStatus = consentStatus;
    }
}
