/*
 * Hosts the React Native screen and, on creation, starts two independent flows: a consent-info
 * update and Mobile Ads setup. A successful consent update either calls loadForm or goes straight
 * to AdViewManager.setConsent. loadForm decides whether AdViewManager receives the loaded form,
 * using the consent status and the stored IABTCF vendor-consent string. The consentInformation
 * field is set in onCreate before the update request and is read later by the callbacks of both
 * methods, so loadForm relies on onCreate having run first.
 */
package com.fenvania;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.fenvania.ads.AdViewManager;

public class MainActivity extends ReactActivity {
    /**
     * Assigned in onCreate and read inside the asynchronous callbacks of both onCreate and
     * loadForm.
     */
    private ConsentInformation consentInformation;
    private ConsentForm consentForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so the window is created with it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        // Only when isTablet is true does the activity request full-sensor rotation; otherwise the
        // requested orientation is left as it is.
        if (isTablet()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }

        // Set tag for under age of consent. false means users are not under age
        // of consent.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // The update runs asynchronously, so the ad setup below proceeds without waiting for its
        // result.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // The consent information state was updated.
                        // You are now ready to check if a form is available.
                        if (consentInformation.isConsentFormAvailable()) {
                            loadForm();
                        } else {
                            // With no form to show, consent handling goes straight to
                            // AdViewManager.
                            AdViewManager.setConsent();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    // A failed update calls neither loadForm nor AdViewManager.
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                    }
                });
        // Caps ad content at the MA rating and tags requests as not under the age of consent,
        // matching the consent parameters above; it is set before MobileAds.initialize runs.
        RequestConfiguration requestConfiguration
                = new RequestConfiguration.Builder()
                .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_MA)
                .setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE)
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
               Log.d("AdViewInit", "MobileAds initialized" + initializationStatus);
            }
        });
    }

    public void loadForm() {
        UserMessagingPlatform.loadConsentForm(
                this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm newForm) {
                        // When consent is REQUIRED, the loaded form is passed on to AdViewManager
                        // together with this activity.
                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            AdViewManager.setConsentForm(newForm, MainActivity.this);
                        } else {
                            // Otherwise the decision rests on the IAB TCF vendor-consent string
                            // kept in default shared preferences, one '0' or '1' character per
                            // vendor ID.
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            String vendorConsents = preferences.getString("IABTCF_VendorConsents", null);
                            // Show the form again when vendor 755 has not been given consent
                            if (vendorConsents != null && (vendorConsents.length() < 755 || vendorConsents.charAt(754) != '1')) {
                                // Index 754 is vendor 755 because the string is zero-based; a
                                // string of length 754, or one with '0' at that index, sends the
                                // form on.
                                AdViewManager.setConsentForm(newForm, MainActivity.this);
                            } else {
                                // Reached with '1' at index 754, or when no string is stored,
                                // since a null value fails the first check.
                                AdViewManager.setConsent();
                            }
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    // A load failure leaves AdViewManager untouched.
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {

                    }
                }
        );
    }

    protected boolean isTablet() {
        // The value comes from the R.bool.isTablet resource, which can differ per resource
        // qualifier.
        return getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        // Must match the name under which the JavaScript side registers its component.
        return "FenvaNia";
    }

    /**
     * Returns the instance of the {@link ReactActivityDelegate}, here a
     * {@link MainReactActivityDelegate}.
     */
    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        // Supplies the custom delegate so that the React root view is a MainReactRootView.
        return new MainReactActivityDelegate(this, getMainComponentName());
    }
}
