// Stand-in for the User Messaging Platform's ConsentInformation: IABTCF_gdprApplies = 1 means
// consent must be asked, so a form is available; the status is REQUIRED until a form has been
// shown and dismissed, and OBTAINED after.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ConsentInformation {
    /** Where this stand-in records that a consent form was shown and dismissed. */
    static final String CONSENT_OBTAINED = "UMP_consentObtained";

    private final SharedPreferences mPreferences;

    ConsentInformation(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener successListener, OnConsentInfoUpdateFailureListener failureListener) {
        successListener.onConsentInfoUpdateSuccess();
    }

    public boolean isConsentFormAvailable() {
        return mPreferences.getInt("IABTCF_gdprApplies", 0) == 1;
    }

    public int getConsentStatus() {
        if (!isConsentFormAvailable()) {
            return ConsentStatus.NOT_REQUIRED;
        }
        return mPreferences.getBoolean(CONSENT_OBTAINED, false) ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
    }

    public static final class ConsentStatus {
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
