/*
 * Boots the app as a device would, then stands in for its JS side by calling native modules and a
 * view manager by their registered names through the one shared instance manager. The banner and
 * the interstitial get the same config map. Each interstitial call is followed by draining the
 * main looper, so work posted there has run before the next step. What JS received is read back at
 * the end from the context's ordered record.
 */
package com.fenvania;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

/**
 * The README's start command: starts MainActivity through the manifest's MainApplication under
 * Robolectric, then does what the JS app does, through the host's calls by name. It prints the
 * app's log lines, each call that reaches JS and the settings intent. It asserts nothing, and the
 * test command does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws ReflectiveOperationException {
        // Set before setup() so that log lines written while the activity starts are printed too.
        ShadowLog.stream = System.out;
        // setup() takes the activity through create and resume, and resume hands it to the React
        // context as its current activity.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactInstanceManager host = ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();

        Map<String, Object> config = Map.ofEntries(
                Map.entry("adUnit", "/1000/fenvania/banner"),
                Map.entry("interstitialAdUnit", "/1000/fenvania/interstitial"),
                Map.entry("pbsAndroidConfigId", "fenvania-banner"),
                Map.entry("pbsAccountId", "fenvania"),
                Map.entry("age", "34"),
                Map.entry("gender", "female"),
                Map.entry("sports", List.of("fotboll", "golf")),
                Map.entry("games", List.of("schack")),
                Map.entry("food", List.of()),
                Map.entry("hobby", List.of("musik")),
                Map.entry("personal", List.of()),
                Map.entry("appVersion", BuildConfig.VERSION_NAME),
                Map.entry("adSizes", List.of(Map.of("width", "320", "height", "50"), Map.of("width", "320", "height", "100"))),
                Map.entry("adSizeId", "1"),
                Map.entry("appDomain", "fenvania.example"),
                Map.entry("storeUrl", "https://store.example/fenvania"),
                Map.entry("appId", BuildConfig.APPLICATION_ID));
        host.callMethod("HPCAdsSettingsManager", "setConfig", config);
        // The tag identifies this view, and contentPath reaches the view manager as its prop.
        host.createView(1, "HPCAdView", Map.of("contentPath", "artiklar/1"));

        host.callMethod("HPCInterstitial", "setConfig", config);
        host.callMethod("HPCInterstitial", "requestAd");
        shadowOf(Looper.getMainLooper()).idle();
        host.callMethod("HPCInterstitial", "showAd");
        shadowOf(Looper.getMainLooper()).idle();

        host.callMethod("HPCSettingsManager", "openSettings");

        for (List<Object> call : host.getCurrentReactContext().getJSCalls()) {
            System.out.println("JS <- " + call);
        }
        // Null if openSettings started no activity.
        System.out.println("Started: " + shadowOf(activity.getApplication()).getNextStartedActivity());
    }
}
