/*
 * Gives React Native one native module, SettingsManager, built with the app's React context, and
 * adds no view components.
 */
package com.fenvania.settings;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers the settings module with React Native.
 */
public class SettingsPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(
                new SettingsManager(reactContext)
        );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext context) {
        // An empty list rather than null, because callers loop over what this returns.
        return Collections.emptyList();
    }
}
