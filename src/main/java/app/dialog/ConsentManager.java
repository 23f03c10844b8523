/*
 * Drives the consent flow of the User Messaging Platform. requestConsentInfo stores the finish
 * callback and requests a consent-info update. The static handlers then read the consent status to
 * either finish at once or load a consent form and show it. Failure, an OBTAINED status, an
 * unavailable form, or a loaded form that is not REQUIRED all end in
 * MainActivity.onUMPDialogFinished. The handlers share the consent info, the last loaded form and
 * the callback.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;

import com.telbedor.directiondistancemeter.MainActivity;
import com.telbedor.directiondistancemeter.R;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps the UMP consent flow. requestConsentInfo must run first, because every callback casts
 * finishedCallback to MainActivity and throws if it is unset.
 */
public final class ConsentManager {
    private ConsentRequestParameters consentParams;
    /**
     * Stays null until requestConsentInfo sets it. Every handler that finishes the flow throws if
     * it is still null.
     */
    private ConsentDialogCallback finishedCallback;
    private Context context;
    private ConsentInformation consentInfo;
    /**
     * Holds the form from the most recent load. The next load replaces it.
     */
    private ConsentForm consentForm;

    public ConsentManager() {
        Context appContext = AppContext.getContext();
        this.context = appContext;
        Intrinsics.areEqual(DialogUtils.getString(this.context, R.string.setting_data_ump_consent_type, "mContext.resources.getSt\u2026ng_data_ump_consent_type)"), this.context.getResources().getString(R.string.setting_key_ump_prod_type));
        // Tags the request as not under the age of consent. The parameters are built once and
        // reused for every update request.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
        Intrinsics.checkNotNullExpressionValue(params, "{\n            // Set tag…(false).build()\n        }");
        this.consentParams = params;
        // Obtained from the app-wide context in AppContext, so the constructor throws if
        // setContext has not run yet.
        ConsentInformation info = UserMessagingPlatform.getConsentInformation(this.context);
        Intrinsics.checkNotNullExpressionValue(info, "getConsentInformation(mContext)");
        this.consentInfo = info;
    }

    /**
     * Failure handler. It notifies the callback just as success does, so a failed update or load
     * still ends the flow.
     */
    public static void onConsentFailed(ConsentManager consentManager) {
        Intrinsics.checkNotNullParameter(consentManager, "this$0");
        ConsentDialogCallback finishedCallback = consentManager.finishedCallback;
        // A null callback means the flow started without requestConsentInfo. The throwUninitializedPropertyAccessException call raises
        // an error for the field.
        if (finishedCallback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFinishedUMPDialog");
            throw null;
        }
        ((MainActivity) finishedCallback).onUMPDialogFinished();
    }

    public static void onConsentFormLoaded(ConsentManager consentManager, Activity activity, ConsentForm consentForm) {
        Intrinsics.checkNotNullParameter(consentManager, "this$0");
        Intrinsics.checkNotNullParameter(activity, "$pActivity");
        Intrinsics.checkNotNullExpressionValue(consentForm, "it");
        // Stored before the status check, so the form is kept even when it is not shown.
        consentManager.consentForm = consentForm;
        // REQUIRED is the only status that shows the form. Any other status stores
        // the form without showing it and notifies the callback as after a dismissal.
        if (consentManager.consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            ConsentForm form = consentManager.consentForm;
            if (form != null) {
                // The form is shown on the given activity. Its dismiss listener receives this
                // manager and that activity.
                form.show(activity, new ConsentDismissListener(consentManager, activity));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mConsentForm");
                throw null;
            }
        } else {
            onConsentFormDismissed(consentManager);
        }
    }

    /**
     * Ends the flow by notifying the callback. Its body is the same as onConsentFailed.
     */
    public static void onConsentFormDismissed(ConsentManager consentManager) {
        Intrinsics.checkNotNullParameter(consentManager, "this$0");
        ConsentDialogCallback finishedCallback = consentManager.finishedCallback;
        if (finishedCallback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFinishedUMPDialog");
            throw null;
        }
        ((MainActivity) finishedCallback).onUMPDialogFinished();
    }

    public static void onConsentInfoUpdated(ConsentManager consentManager, Activity activity) {
        Intrinsics.checkNotNullParameter(consentManager, "this$0");
        Intrinsics.checkNotNullParameter(activity, "$pActivity");
        // OBTAINED finishes at once. Every other status loads the form.
        if (consentManager.consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
            ConsentDialogCallback finishedCallback = consentManager.finishedCallback;
            if (finishedCallback != null) {
                MainActivity mainActivity = (MainActivity) finishedCallback;
                mainActivity.onUMPDialogFinished();
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mFinishedUMPDialog");
                throw null;
            }
        } else {
            // Any other status, such as NOT_REQUIRED or UNKNOWN, also loads the form here.
            // onConsentFormLoaded then shows it only for REQUIRED and finishes for the rest.
            UserMessagingPlatform.loadConsentForm(consentManager.context, new ConsentLoadListener(consentManager, activity), new ConsentFailureListener(consentManager));
        }
    }

    /**
     * Loads the form only when the consent info reports that one is available. Otherwise it
     * finishes at once without loading anything.
     */
    public static void onConsentFormLoadRequired(ConsentManager consentManager, Activity activity) {
        Intrinsics.checkNotNullParameter(consentManager, "this$0");
        Intrinsics.checkNotNullParameter(activity, "$pActivity");
        if (consentManager.consentInfo.isConsentFormAvailable()) {
            UserMessagingPlatform.loadConsentForm(consentManager.context, new ConsentLoadListener(consentManager, activity), new ConsentFailureListener(consentManager));
            return;
        }
        ConsentDialogCallback finishedCallback = consentManager.finishedCallback;
        if (finishedCallback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFinishedUMPDialog");
            throw null;
        }
        MainActivity mainActivity = (MainActivity) finishedCallback;
        mainActivity.onUMPDialogFinished();
    }

    // True when consent was obtained or is not required.
    public final boolean isConsentResolved() {
        return this.consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED || this.consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED;
    }

    public final void requestConsentInfo(Activity pActivity, ConsentDialogCallback pFinishedCallback) {
        Intrinsics.checkNotNullParameter(pActivity, "pActivity");
        Intrinsics.checkNotNullParameter(pFinishedCallback, "pFinishedUMPDialog");
        // Stored before the request is made, so that any handler that finishes the flow can
        // already reach it.
        this.finishedCallback = pFinishedCallback;

        this.consentInfo.requestConsentInfoUpdate(pActivity,  this.consentParams, new ConsentLoadListener(this, pActivity),  new ConsentFailureListener(this));
    }

    /**
     * Clears the stored consent status. isConsentResolved is then false until a new update has
     * run.
     */
    public final void resetConsent() {
        this.consentInfo.reset();
    }
}
