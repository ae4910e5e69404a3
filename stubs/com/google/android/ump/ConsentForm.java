// Stand-in for the User Messaging Platform's ConsentForm: showing it stands for the user agreeing,
// which is recorded, and the form is dismissed with no error. Over a finishing activity it cannot
// show and is dismissed with an error.
package com.google.android.ump;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.util.Log;

public class ConsentForm {
    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        if (activity.isFinishing()) {
            listener.onConsentFormDismissed(new FormError());
            return;
        }
        Log.d("UserMessagingPlatform", "Consent form shown");
        PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit()
                .putBoolean(ConsentInformation.CONSENT_OBTAINED, true).apply();
        listener.onConsentFormDismissed(null);
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
