// Stand-in for com.google.android.ump.ConsentInformation of the User Messaging Platform (part of the
// ad service, not served here). The consent status is NOT_REQUIRED unless a test sets another with
// setConsentStatus (a stand-in member, not in the SDK); reset clears it back. An update request
// answers at once.
package com.google.android.ump;

import android.app.Activity;

public final class ConsentInformation {
    // UMP's ConsentInformation.ConsentStatus values
    static final int NOT_REQUIRED = 1;
    static final int REQUIRED = 2;
    static final int OBTAINED = 3;

    private int consentStatus = NOT_REQUIRED;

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
        successListener.onConsentInfoUpdateSuccess();
    }

    /** 0 unknown, 1 not required, 2 required, 3 obtained. */
    public int getConsentStatus() {
        return consentStatus;
    }

    /** A form is there to show wherever consent applies: while it is required or once obtained. */
    public boolean isConsentFormAvailable() {
        return consentStatus == REQUIRED || consentStatus == OBTAINED;
    }

    public void reset() {
        consentStatus = NOT_REQUIRED;
    }

    /** Stand-in only: the status the consent service gives this user, for a test to choose. */
    public void setConsentStatus(int consentStatus) {
        this.consentStatus = consentStatus;
    }
}
