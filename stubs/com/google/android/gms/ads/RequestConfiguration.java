// Stand-in for com.google.android.gms.ads.RequestConfiguration of Google Mobile Ads (an ad service,
// not served here). With no ad service, the test devices named are not used.
package com.google.android.gms.ads;

import java.util.List;

public final class RequestConfiguration {
    public static final class Builder {
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
