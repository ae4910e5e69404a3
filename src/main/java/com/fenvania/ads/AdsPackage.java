/*
 * Registers the ad native modules and the banner view manager with React Native; each method
 * returns a fixed list of newly created instances.
 */
package com.fenvania.ads;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

public class AdsPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(
                new AdsSettingsManager(reactContext),
                new Interstitial(reactContext)
        );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext context) {
        // AdViewManager is the only view manager this package exposes.
        return Arrays.<ViewManager>asList(
                new AdViewManager()
        );
    }
}
