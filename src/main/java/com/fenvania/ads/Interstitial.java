/*
 * Loads and shows an Ad Manager interstitial ad with custom targeting for React Native JavaScript,
 * reporting each stage as a device event. JavaScript first calls setConfig to store the ad unit
 * and targeting strings. requestAd then runs loadAd on the UI queue thread, and the load callback
 * stores the ready ad in mPublisherInterstitialAd. showAd displays that stored ad and clears the
 * field once it opens or fails, so each loaded ad can be shown once. Promises only report whether
 * a step was started, while the results arrive as the events adLoaded, adFailedToLoad, adOpened,
 * adClosed and adFailedToShow.
 */
package com.fenvania.ads;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

public class Interstitial extends ReactContextBaseJavaModule implements LifecycleEventListener {
    private String mAdUnit;

    private String mAge;
    private String mGender;
    private String mSports;
    private String mGames;
    private String mFood;
    private String mHobby;
    private String mPersonal;
    private String mPets;
    private String mOccupation;
    private String mOrigin;
    private String mAppVersion;

    /**
     * Shared by the load callbacks and showAd: it holds the ad waiting to be shown, and null means
     * nothing is ready, which showAd reports as "Interstitial is null".
     */
    private AdManagerInterstitialAd mPublisherInterstitialAd;

    public Interstitial(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Must be called before requestAd, because loadAd reads these fields as they stand. Array
     * values are flattened into one comma-joined string, so sports ["a","b"] is stored as "a,b".
     */
    @ReactMethod
    public void setConfig(ReadableMap config) {
        this.mAdUnit = config.getString("interstitialAdUnit");
        this.mAge = config.getString("age");
        this.mGender = config.getString("gender");
        this.mSports = TextUtils.join(",", config.getArray("sports").toArrayList());
        this.mGames = TextUtils.join(",", config.getArray("games").toArrayList());
        this.mFood = TextUtils.join(",", config.getArray("food").toArrayList());
        this.mHobby = TextUtils.join(",", config.getArray("hobby").toArrayList());
        this.mPersonal = TextUtils.join(",", config.getArray("personal").toArrayList());
        this.mPets = config.getString("pets");
        this.mOccupation = config.getString("occupation");
        this.mOrigin = config.getString("origin");
        this.mAppVersion = config.getString("appVersion");
    }

    private void loadAd() {
        // Drops any earlier ad so it cannot be shown while the new request is pending, and so a
        // failed load leaves the field null.
        mPublisherInterstitialAd = null;
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        // Location is optional: any exception thrown while reading the last network-provider
        // location is swallowed, and the request is then built without setting a location.
        try {
            LocationManager locationManager = (LocationManager) this.getReactApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            builder.setLocation(location);
        } catch (Exception l) { /* No Location */ }
        // Each stored config value is sent under its own custom targeting key, with the keys used
        // exactly as written here.
        builder.addCustomTargeting("gender", this.mGender);
        builder.addCustomTargeting("age", this.mAge);
        builder.addCustomTargeting("sport", this.mSports);
        builder.addCustomTargeting("spel", this.mGames);
        builder.addCustomTargeting("mat", this.mFood);
        builder.addCustomTargeting("hobby", this.mHobby);
        builder.addCustomTargeting("personligt", this.mPersonal);
        builder.addCustomTargeting("husdjur", this.mPets);
        builder.addCustomTargeting("syssels\u00e4ttning", this.mOccupation);
        builder.addCustomTargeting("ursprung", this.mOrigin);
        builder.addCustomTargeting("appversion", this.mAppVersion);
        AdManagerAdRequest adRequest = builder.build();

        // The load is asynchronous, so the callback below runs later, and only then is the ad
        // field set.
        AdManagerInterstitialAd.load(
                this.getReactApplicationContext(),
                this.mAdUnit,
                adRequest,
                new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AdManagerInterstitialAd adManagerInterstitialAd) {
                        // Storing the ad here is what lets a later showAd succeed, and JavaScript
                        // is told with an empty event map.
                        mPublisherInterstitialAd = adManagerInterstitialAd;
                        Log.d("Interstitial", "onAdLoaded");
                        getReactApplicationContext()
                                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("adLoaded", Arguments.createMap());
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves no ad, so a showAd call before the next successful
                        // load emits adFailedToShow and resolves false.
                        mPublisherInterstitialAd = null;
                        Log.d("Interstitial", "Failed to load ad with message " + loadAdError.getMessage());
                        getReactApplicationContext()
                                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("adFailedToLoad", Arguments.createMap());
                    }
                });
    }

    @ReactMethod
    public void showAd(final Promise promise) {
        // The check and the call to show run inside this runnable on the UI queue thread, and the
        // promise is resolved from there.
        this.getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                // With no ad ready, JavaScript is told twice: an adFailedToShow event with a
                // description, and a promise that resolves false.
                if (mPublisherInterstitialAd == null) {
                    WritableMap m = Arguments.createMap();
                    m.putString("description", "Interstitial is null");
                    getReactApplicationContext()
                            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("adFailedToShow", m);
                    promise.resolve(false);
                    return;
                }
                // The callback is attached before show is called so that every event from this
                // display reaches JavaScript.
                mPublisherInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d("Interstitial", "onAdClosed");
                        getReactApplicationContext()
                                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("adClosed", Arguments.createMap());
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Clearing the field after a failed display means requestAd must run again
                        // before another attempt.
                        mPublisherInterstitialAd = null;
                        Log.d("Interstitial", "onAdFailedToShow");
                        WritableMap m = Arguments.createMap();
                        m.putString("description", adError.getMessage());
                        getReactApplicationContext()
                                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("adFailedToShow", m);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Clearing the field once the ad opens stops the same ad from being shown
                        // twice.
                        mPublisherInterstitialAd = null;
                        Log.d("Interstitial", "onAdOpened");
                        getReactApplicationContext()
                                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("adOpened", Arguments.createMap());
                    }
                });
                mPublisherInterstitialAd.show(getReactApplicationContext().getCurrentActivity());
                // True only means that show was called. Whether the ad actually opened is reported
                // later through adOpened or adFailedToShow.
                promise.resolve(true);
            }
        });
    }

    @ReactMethod
    public void requestAd(final Promise promise) {
        this.getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                // The promise resolves true as soon as the load has started, before its outcome is
                // known. The outcome arrives as adLoaded or adFailedToLoad.
                loadAd();
                promise.resolve(true);
            }
        });
    }

    @Override
    public String getName() {
        // This is the name under which JavaScript finds the module.
        return "HPCInterstitial";
    }

    /**
     * The lifecycle hooks do nothing, so a loaded ad stays in the field across pause and resume.
     */
    @Override
    public void onHostResume() {}

    @Override
    public void onHostPause() {}

    @Override
    public void onHostDestroy() {

    }
}
