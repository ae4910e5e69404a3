/*
 * Checks the app under Robolectric by acting as its JS side. start() builds and resumes the
 * activity and takes the instance manager. js() calls a module by name and then drains the main
 * looper. banner() stores a config before creating an HPCAdView. Within one test, each start()
 * shares the application, so it also shares one instance manager and one record of JS calls;
 * rounds that restart therefore clear that record and the log first.
 */
package com.fenvania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.fenvania.ads.AdViewManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prebid.mobile.Host;
import org.prebid.mobile.PrebidMobile;
import org.prebid.mobile.TargetingParams;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so a test can drive the lifecycle later, as the banner test does with pause, stop and
     * destroy.
     */
    private ActivityController<MainActivity> controller;
    private ReactInstanceManager manager;

    /** AdViewManager keeps consent in statics: a new process starts without it. */
    @Before
    public void newProcess() throws ReflectiveOperationException {
        // Boxed Boolean fields go back to false and the rest to null. A renamed field throws
        // NoSuchFieldException and fails every test here.
        for (String field : new String[] {"gdprForm", "gdprConsent", "requestingConsent"}) {
            java.lang.reflect.Field f = AdViewManager.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, f.getType() == Boolean.class ? Boolean.FALSE : null);
        }
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The host lives on the application, so a second start() in the same test gets the same
        // manager, along with the JS calls it has already recorded.
        manager = ((ReactApplication) controller.get().getApplication()).getReactNativeHost().getReactInstanceManager();
        return controller.get();
    }

    /**
     * A fresh mutable map on each call, so a test may remove or change keys without touching any
     * other call's map.
     */
    private static Map<String, Object> config() {
        Map<String, Object> config = new HashMap<>();
        config.put("adUnit", "/1234/banner");
        config.put("interstitialAdUnit", "/1234/interstitial");
        config.put("pbsAndroidConfigId", "config-1");
        config.put("pbsAccountId", "account-1");
        // Age travels as a string; "30" must become a year of birth equal to the current year
        // minus 30.
        config.put("age", "30");
        config.put("gender", "male");
        config.put("sports", Arrays.asList("golf", "tennis"));
        for (String list : new String[] {"games", "food", "hobby", "personal"}) {
            config.put(list, Collections.emptyList());
        }
        config.put("pets", "cat");
        config.put("adSizes", Arrays.asList(Map.of("width", "320", "height", "50"), Map.of("width", "300", "height", "250")));
        config.put("appDomain", "example.se");
        config.put("storeUrl", "https://store.example/fenvania");
        config.put("appId", "com.fenvania.se");
        return config;
    }

    /** A call from JS, then what it queued on the UI thread. */
    private void js(String module, String method, Object... args) throws ReflectiveOperationException {
        manager.callMethod(module, method, args);
        // Runs everything posted to the main looper, such as runOnUiQueueThread work, so its
        // results are recorded before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View banner(Map<String, Object> config, int tag) throws ReflectiveOperationException {
        js("HPCAdsSettingsManager", "setConfig", config);
        return manager.createView(tag, "HPCAdView", Map.of("contentPath", "news/1"));
    }

    private List<List<Object>> jsCalls() {
        // The context's own list, not a copy, so clearing it empties the record.
        return manager.getCurrentReactContext().getJSCalls();
    }

    private static List<Object> call(Object... values) {
        return Arrays.asList(values);
    }

    @Test
    public void startShowsTheRootViewWithEveryModuleByName() {
        MainActivity activity = start();
        assertEquals(R.style.AppTheme, activity.getThemeResId());
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("FenvaNia", ((MainReactRootView) content).getJSModuleName());
        for (String name : new String[] {"HPCAdsSettingsManager", "HPCInterstitial", "HPCSettingsManager"}) {
            assertEquals(name, manager.getNativeModule(name).getName());
        }
        assertNotNull(manager.getViewManager("HPCAdView"));
    }

    @Test
    public void onlyTabletsRotateWithTheSensor() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, start().getRequestedOrientation());
        // Only activities built after this call use the sw600dp qualifier, hence the second
        // start().
        RuntimeEnvironment.setQualifiers("sw600dp");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, start().getRequestedOrientation());
    }

    @Test
    public void rootViewIgnoresTheKeyboardButTakesRotationAndGrowth() {
        MainReactRootView view = new MainReactRootView(start());
        // Each row is given width, given height, expected width, expected height, and the rows run
        // in order on one view. 1080x1000 after 1080x1920 keeps the height at 1920 as a keyboard
        // shrink, while 1920x1080 and then the taller 1920x1200 are taken as given.
        int[][] measures = {{1080, 1920, 1080, 1920}, {1080, 1000, 1080, 1920}, {1920, 1080, 1920, 1080}, {1920, 1200, 1920, 1200}};
        for (int[] m : measures) {
            view.measure(View.MeasureSpec.makeMeasureSpec(m[0], View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(m[1], View.MeasureSpec.EXACTLY));
            assertEquals(m[2] + "x" + m[3], view.getMeasuredWidth() + "x" + view.getMeasuredHeight());
        }
    }

    @Test
    public void openSettingsStartsTheSettingsScreenInANewTask() throws ReflectiveOperationException {
        start();
        js("HPCSettingsManager", "openSettings");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_SETTINGS, intent.getAction());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void adsStartWithTheRequestConfigurationSet() {
        start();
        assertEquals(RequestConfiguration.MAX_AD_CONTENT_RATING_MA, MobileAds.getRequestConfiguration().getMaxAdContentRating());
        assertEquals("MobileAds initialized with {maxAdContentRating=MA, tagForUnderAgeOfConsent=0}",
                ShadowLog.getLogsForTag("AdViewInit").get(0).msg);
    }

    @Test
    public void consentFormShowsWhenRequiredOrVendorNotConsented() throws ReflectiveOperationException {
        start();
        // With no IABTCF values stored, no consent form may be logged, and the banner must still
        // load.
        banner(config(), 1);
        assertEquals(0, ShadowLog.getLogsForTag("UserMessagingPlatform").size());
        // Element 2 of a recorded receiveEvent call is the event name; elements 0 and 1 are the
        // method name and the tag.
        assertEquals("onAdLoaded", jsCalls().get(0).get(2));

        // Consent must be asked: the first banner shows the form, then loads.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("IABTCF_gdprApplies", 1).commit();
        // Three rounds: no vendor consents (putString with null removes the key), all zeros and
        // all ones. Only the all-ones round shows no form.
        for (String vendorConsents : new String[] {null, "0".repeat(755), "1".repeat(755)}) {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("IABTCF_VendorConsents", vendorConsents).commit();
            // Clears the static consent state and then this test's records, so each round counts
            // only its own form log and JS calls.
            newProcess();
            jsCalls().clear();
            ShadowLog.clear();
            start();
            banner(config(), 2);
            assertEquals(vendorConsents, vendorConsents == null || vendorConsents.startsWith("0") ? 1 : 0,
                    ShadowLog.getLogsForTag("UserMessagingPlatform").size());
            assertEquals("onAdLoaded", jsCalls().get(0).get(2));
        }

        // The form fails to show over a finishing activity; the next activity's banner shows it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("IABTCF_VendorConsents", "0".repeat(755)).commit();
        newProcess();
        jsCalls().clear();
        start().finish();
        banner(config(), 3);
        start();
        banner(config(), 4);
        // subList(1, 3) is the tag and the event name. With tag 4 first, banner 3 sent nothing
        // before it.
        assertEquals(Arrays.asList(4, "onAdLoaded"), jsCalls().get(0).subList(1, 3));
    }

    @Test
    public void bannerLoadsWithTheStoredConfigAndFollowsTheHost() throws ReflectiveOperationException {
        start();
        ViewGroup adView = (ViewGroup) banner(config(), 5);
        assertEquals("account-1", PrebidMobile.getPrebidServerAccountId());
        assertEquals(Host.APPNEXUS, PrebidMobile.getPrebidServerHost());
        assertTrue(PrebidMobile.isShareGeoLocation());
        assertEquals(manager.getCurrentReactContext(), PrebidMobile.getApplicationContext());
        assertEquals(TargetingParams.GENDER.MALE, TargetingParams.getGender());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 30, TargetingParams.getYearOfBirth());
        assertEquals("com.fenvania.se", TargetingParams.getBundleName());
        assertEquals("example.se", TargetingParams.getDomain());
        assertEquals("https://store.example/fenvania", TargetingParams.getStoreUrl());

        // 320 and 50 match the first adSizes entry of config(); prebidResult and hasLocation are
        // compared as given.
        Map<String, Object> body = Map.of("prebidResult", 8, "width", 320, "height", 50, "hasLocation", 1);
        // Exactly these two calls, loaded then impression, with an empty body for the impression.
        assertEquals(Arrays.asList(call("receiveEvent", 5, "onAdLoaded", Map.of("body", body)),
                call("receiveEvent", 5, "onAdImpression", Map.of("body", Map.of()))), jsCalls());
        assertTrue(ShadowLog.getLogsForTag("Ads").get(0).msg.contains("sport=golf,tennis")
                && ShadowLog.getLogsForTag("Ads").get(0).msg.endsWith("content URL https://www.example.se/news/1"));

        ViewGroup dropped = (ViewGroup) banner(config(), 6);
        // Removes tag 6 from the root view and lets its view manager drop it, which must leave
        // that view empty.
        manager.dropView(6);
        assertEquals(null, dropped.getParent());
        assertEquals(0, dropped.getChildCount());
        assertEquals(1, adView.getChildCount());
        // Destroying the activity reaches the lifecycle listeners through onHostDestroy, and
        // banner 5 must then be empty too.
        controller.pause().stop().destroy();
        assertEquals(0, adView.getChildCount());
        MainActivity next = start();
        // A banner made after a new start() must be built on the newest activity's context.
        assertEquals(next, ((ContextWrapper) banner(config(), 8).getContext()).getBaseContext());
    }

    @Test
    public void bannerReportsAFailedLoadAndKeepsTheTargetingRules() throws ReflectiveOperationException {
        start();
        js("HPCAdsSettingsManager", "setConfig", config());
        Map<String, Object> config = config();
        config.remove("adUnit");
        config.remove("pbsAccountId");
        config.put("gender", "unknown");
        config.put("age", "thirty");
        banner(config, 7);
        // With gender "unknown" the gender must be FEMALE. With age "thirty" the year of birth
        // must still come from the earlier "30".
        assertEquals(TargetingParams.GENDER.FEMALE, TargetingParams.getGender());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 30, TargetingParams.getYearOfBirth());
        // A config without adUnit gives a failure body with an error text and no size.
        Map<String, Object> body = Map.of("prebidResult", 2, "error", "Invalid request: no ad unit ID", "hasLocation", 1);
        assertEquals(Arrays.asList(call("receiveEvent", 7, "onAdFailedToLoad", Map.of("body", body))), jsCalls());
    }

    @Test
    public void interstitialLoadsShowsOnceAndReportsWhatIsMissing() throws ReflectiveOperationException {
        start();
        // Before any config, the request emits adFailedToLoad yet still resolves true, and showAd
        // finds no interstitial.
        js("HPCInterstitial", "requestAd");
        js("HPCInterstitial", "showAd");
        js("HPCInterstitial", "setConfig", config());
        js("HPCInterstitial", "requestAd");
        js("HPCInterstitial", "showAd");
        // A second showAd after one show again finds no interstitial, so each load shows at most
        // once.
        js("HPCInterstitial", "showAd");
        Map<String, Object> isNull = Map.of("description", "Interstitial is null");
        // Each promise appears as resolve, then module.method, then its value, interleaved in
        // order with the emitted events.
        assertEquals(Arrays.asList(
                call("emit", "adFailedToLoad", Map.of()), call("resolve", "HPCInterstitial.requestAd", true),
                call("emit", "adFailedToShow", isNull), call("resolve", "HPCInterstitial.showAd", false),
                call("emit", "adLoaded", Map.of()), call("resolve", "HPCInterstitial.requestAd", true),
                call("emit", "adOpened", Map.of()), call("emit", "adClosed", Map.of()), call("resolve", "HPCInterstitial.showAd", true),
                call("emit", "adFailedToShow", isNull), call("resolve", "HPCInterstitial.showAd", false)), jsCalls());
    }
}
