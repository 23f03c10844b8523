// Stand-in for com.google.android.ump.ConsentRequestParameters of the User Messaging Platform (part
// of the ad service, not served here).
package com.google.android.ump;

public final class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static final class Builder {
        /**
         * The flag is dropped here; the real builder keeps it.
         */
        public Builder setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
