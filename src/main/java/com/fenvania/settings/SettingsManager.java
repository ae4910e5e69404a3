/*
 * Lets React Native JavaScript open the device's system settings screen through a module named
 * HPCSettingsManager.
 */
package com.fenvania.settings;

import android.content.Intent;
import android.provider.Settings;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class SettingsManager extends ReactContextBaseJavaModule {

    public SettingsManager(ReactApplicationContext context) {
        super(context);
    }

    @ReactMethod
    public void openSettings() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // The activity is started from the application context rather than from an activity, which
        // requires the new-task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.getReactApplicationContext().startActivity(intent);
    }

    @Override
    public String getName() {
        return "HPCSettingsManager";
    }
}
