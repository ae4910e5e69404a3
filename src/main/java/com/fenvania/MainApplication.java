/*
 * Supplies the React Native host that activities and tests reach by casting the application to
 * ReactApplication. The host builds its native modules and view managers from the ads and settings
 * packages listed here.
 */
package com.fenvania;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.fenvania.ads.AdsPackage;
import com.fenvania.settings.SettingsPackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(
                    new AdsPackage(),
                    new SettingsPackage()
            );
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        // The same host on every call, so every activity of this application shares one instance
        // manager.
        return mReactNativeHost;
    }
}
