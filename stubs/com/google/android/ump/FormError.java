// Stand-in for com.google.android.ump.FormError of the User Messaging Platform (part of the ad
// service, not served here). The stand-in's requests and forms never fail, so nothing here makes one.
package com.google.android.ump;

/**
 * Lacks the SDK's error code and message.
 */
public final class FormError {
    private FormError() {
    }
}
