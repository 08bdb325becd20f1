package app.core;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Runs the consent flow: request a consent info update, then load and show a form if one is
 * available. The context must be an Activity, because it is cast to Activity before the update
 * request and before each form is shown.
 */
public class ConsentHelper {

    private ConsentInformation consentInfo;
    private final Context context;

    boolean debugMode = false;

    public ConsentHelper(Context context) {
        this.context = context;
    }

    public void loadConsentForm() {
        UserMessagingPlatform.loadConsentForm(context, consentForm -> {
            showConsentForm(consentForm);
        },
          formError -> onFormLoadFailed(formError)
        );
    }

    /**
     * Runs only after a successful info update.
     */
    private void checkFormAvailability() {
        if (consentInfo.isConsentFormAvailable()) {
            // We can load the form
                log("Loading form");
            loadConsentForm();
        } else {
            // We cannot load the form
            log("form not available");
            log(consentInfo.getConsentStatus() + " ...");
        }
    }

    /**
     * Must run before any other method here, since consentInfo is assigned only in this method and
     * every later step reads it.
     */
    public void requestConsent() {

        log("requestConsent");
        consentInfo = UserMessagingPlatform.getConsentInformation(context);

        ConsentRequestParameters.Builder paramsBuilder;

        if (debugMode) {
            log("debug");
            // Debug mode clears stored consent and forces the EEA geography, so each debug run
            // asks again.
            consentInfo.reset();
            ConsentDebugSettings debugSettings =
                    new ConsentDebugSettings.Builder(context)
                            .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                            .addTestDeviceHashedId("C48B64FF2A9B0DDB56943AC51D68CF14")
                            .build();
            paramsBuilder = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).setConsentDebugSettings(debugSettings);
        } else {
            log("live");
            paramsBuilder = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false);
        }

        // Set tag for under age of consent. false means users are not under age
        // of consent.
        ConsentRequestParameters params = paramsBuilder.build();

        consentInfo.requestConsentInfoUpdate(
                (Activity) context,
                params,
                () -> checkFormAvailability(),
                formError -> onConsentError(formError.getMessage()));
    }

    private void onConsentError(String error) {
        log("error " + error);
    }

    /**
     * A load failure is only logged; each form dismissal starts a new load. A reloaded form is
     * shown again only if the status is still UNKNOWN or REQUIRED.
     */
    private void onFormLoadFailed(FormError formError) {
        onConsentError(formError.getMessage());
    }

    private void showConsentForm(ConsentForm consentForm) {
        log(consentForm + "consentForm");
        // The form is shown only for status UNKNOWN or REQUIRED. Any other status loads the form
        // but never shows it.
        if (consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.UNKNOWN) {
            consentForm.show((Activity) this.context, formError -> onRequiredFormDismissed(formError));
        }
        if (consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            consentForm.show((Activity) this.context, formError -> onOptionalFormDismissed(formError));
        }
    }

    private void onOptionalFormDismissed(FormError formError) {
        loadConsentForm();
    }

    private void onRequiredFormDismissed(FormError formError) {
        loadConsentForm();
    }

    public void log(String msg) {
        // Logging is disabled.
    }

}
