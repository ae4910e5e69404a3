/*
 * Bridges the ad banner to React Native. Static configuration set from JavaScript is copied into
 * each new AdView, and static consent state gates every ad load. setConfig stores the targeting
 * and size settings and applies global Prebid settings and targeting parameters;
 * setApplicationContext must run first, because the Prebid application context is read from its
 * static field. createViewInstance reads the static fields at creation time, so a view keeps the
 * configuration that was current when it was created.
 */
package com.fenvania.ads;

import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.fenvania.MainActivity;

import java.util.Calendar;
import java.util.Map;

import javax.annotation.Nullable;

import org.prebid.mobile.Host;
import org.prebid.mobile.PrebidMobile;
import org.prebid.mobile.TargetingParams;

public class AdViewManager extends SimpleViewManager<AdView> {
    private static ReactApplicationContext mReactApplicationContext;
    private static MainActivity mainActivity;
    private static ThemedReactContext mThemedReactContext;
    private static String adUnit;
    private static String pbsConfigId;
    private static String pbsAccountId;
    private static String age;
    private static String gender;
    private static ReadableArray sports;
    private static ReadableArray games;
    private static ReadableArray food;
    private static ReadableArray hobby;
    private static ReadableArray personal;
    private static String pets;
    private static String occupation;
    private static String origin;
    private static String appVersion;
    private static ReadableArray adSizes;
    private static String adSizeId;
    private static String appDomain;
    private static ConsentForm gdprForm;
    /**
     * Nothing in this class sets it back to false, so once it is true every later checkConsent
     * returns true immediately.
     */
    private static Boolean gdprConsent = false;
    /**
     * Prevents showing the form again while one is open.
     */
    private static Boolean requestingConsent = false;

    /**
     * Targeting arrays are kept as ReadableArray and joined separately by each view. The Prebid
     * host, geolocation sharing and targeting parameters set here apply to all later Prebid
     * requests in the process.
     */
    public static void setConfig(
            String configAdUnit,
            String configPbsConfigId,
            String configPbsAccountId,
            String configAge,
            String configGender,
            ReadableArray configSports,
            ReadableArray configGames,
            ReadableArray configFood,
            ReadableArray configHobby,
            ReadableArray configPersonal,
            String configPets,
            String configOccupation,
            String configOrigin,
            String configAppVersion,
            ReadableArray configPbsAdSizes,
            String configAdSizeId,
            String configAppDomain,
            String storeUrl,
            String appId
    ) {
        adUnit = configAdUnit;
        pbsConfigId = configPbsConfigId;
        pbsAccountId = configPbsAccountId;
        age = configAge;
        gender = configGender;
        sports = configSports;
        games = configGames;
        food = configFood;
        hobby = configHobby;
        personal = configPersonal;
        pets = configPets;
        occupation = configOccupation;
        origin = configOrigin;
        appVersion = configAppVersion;
        adSizes = configPbsAdSizes;
        adSizeId = configAdSizeId;
        appDomain = configAppDomain;
        PrebidMobile.setPrebidServerAccountId(pbsAccountId);
        PrebidMobile.setPrebidServerHost(Host.APPNEXUS);
        PrebidMobile.setShareGeoLocation(true);
        PrebidMobile.setApplicationContext(mReactApplicationContext);

        // Only the exact string "male" selects MALE; any other value, null included, selects
        // FEMALE.
        if ("male".equals(gender)) {
            TargetingParams.setGender(TargetingParams.GENDER.MALE);
        } else {
            TargetingParams.setGender(TargetingParams.GENDER.FEMALE);
        }

        // The year of birth is the current calendar year minus the age, e.g. age "30" gives the
        // current year minus 30. A non-numeric or null age throws; the exception is caught and no
        // year is set.
        try {
            int ageInt = Integer.parseInt(age);
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            int year = currentYear - ageInt;
            Log.d("AdViewManager", "setYob to: " + year);
            TargetingParams.setYearOfBirth(year);
        } catch (Exception e) {
            Log.d("AdViewManager", "setYob failed" + e);
        }

        TargetingParams.setBundleName(appId);
        TargetingParams.setDomain(appDomain);
        TargetingParams.setStoreUrl(storeUrl);
    }

    /**
     * Supplies the form and the activity it is shown on; until this or setConsent is called,
     * checkConsent returns false without showing anything.
     */
    public static void setConsentForm(ConsentForm newForm, MainActivity newActivity) {
        gdprForm = newForm;
        mainActivity = newActivity;
    }

    /**
     * Grants consent directly, so later checks pass without a form.
     */
    public static void setConsent() {
        gdprConsent = true;
    }

    /**
     * Returns true only when consent is already granted; otherwise it may show the form and
     * returns false. The listener passed in is called only by the call that showed the form, and
     * only when the form closes without error. A caller that arrives while the form is open gets
     * false and no callback, and an error leaves consent ungranted so a later call can show the
     * form again.
     */
    public static Boolean checkConsent(final ConsentForm.OnConsentFormDismissedListener listener) {
        if (gdprConsent) {
            return true;
        }

        if (gdprForm != null && !requestingConsent) {
            requestingConsent = true;
            gdprForm.show(mainActivity, new ConsentForm.OnConsentFormDismissedListener() {
                @Override
                public void onConsentFormDismissed(@Nullable FormError formError) {
                    requestingConsent = false;
                    if (formError == null) {
                        gdprConsent = true;
                        listener.onConsentFormDismissed(null);
                    }
                }
            });
        }

        return false;
    }

    @Override
    protected AdView createViewInstance(ThemedReactContext reactContext) {
        // The newest themed context is kept and passed to the view.
        mThemedReactContext = reactContext;

        // Each call copies the current static settings into the new view.
        return new AdView(
                mThemedReactContext,
                adUnit,
                age,
                gender,
                sports,
                games,
                food,
                hobby,
                personal,
                pets,
                occupation,
                origin,
                appVersion,
                adSizes,
                adSizeId,
                pbsConfigId,
                appDomain
        );
    }

    @Override
    public void onDropViewInstance(AdView view) {
        Log.d("AdViewManager", "onDropViewInstance");
        // The base class runs before the view removes and destroys its child ad view.
        super.onDropViewInstance(view);
        view.onDrop();
    }

    @Override
    @Nullable
    public Map getExportedCustomDirectEventTypeConstants() {
        // Registers each Events name as a direct event whose registration name is the same string,
        // matching the names AdView passes to receiveEvent.
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();

        for (AdView.Events event : AdView.Events.values()) {
            builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
        }

        return builder.build();
    }

    public static void setApplicationContext(ReactApplicationContext context) {
        mReactApplicationContext = context;
    }

    @ReactProp(name = "contentPath")
    public void setContentPath(AdView view, String contentPath) {
        view.setContentPath(contentPath);
    }

    @Override
    public String getName() {
        // The name the JavaScript side uses for this native view.
        return "HPCAdView";
    }
}
