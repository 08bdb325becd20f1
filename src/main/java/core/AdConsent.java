package core;

import android.content.Context;

import com.google.android.ump.UserMessagingPlatform;

/**
 * Tells whether the stored consent state lets ads be requested.
 */
public class AdConsent {

    private final Context context;

    public AdConsent(Context context) {
        this.context = context;
    }

    public boolean canShowAds() {
        return UserMessagingPlatform.getConsentInformation(context).canRequestAds();
    }
}
