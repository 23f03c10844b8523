// Stand-in for com.google.android.ump.UserMessagingPlatform of the User Messaging Platform (part of
// the ad service, not served here). One ConsentInformation per application, as the SDK keeps it with
// the app's data; a new application (each Robolectric test has one) starts afresh.
package com.google.android.ump;

import android.content.Context;

public final class UserMessagingPlatform {
    private static Context application;
    private static ConsentInformation consentInformation;

    private UserMessagingPlatform() {
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        if (application != context.getApplicationContext()) {
            application = context.getApplicationContext();
            consentInformation = new ConsentInformation();
        }
        return consentInformation;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener successListener,
            OnConsentFormLoadFailureListener failureListener) {
        // Always succeeds at once; the real SDK loads the form over the network and may fail.
        successListener.onConsentFormLoadSuccess(new ConsentForm(getConsentInformation(context)));
    }
}
