/*
 * Exposes a JavaScript module that copies an ad configuration map into AdViewManager's static
 * settings.
 */
package com.fenvania.ads;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

public class AdsSettingsManager extends ReactContextBaseJavaModule {
    public AdsSettingsManager(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        // The name under which JavaScript finds this module.
        return "HPCAdsSettingsManager";
    }

    @ReactMethod
    public void checkAppTracking() {
    }

    /**
     * The application context is set first because AdViewManager.setConfig passes that stored
     * context to Prebid. Each setting is read by key name; the Prebid config id comes from the
     * pbsAndroidConfigId key. Only views created after this call receive the new values.
     */
    @ReactMethod
    public void setConfig(ReadableMap config) {
        AdViewManager.setApplicationContext(getReactApplicationContext());
        AdViewManager.setConfig(
            /* adUnit */          config.getString("adUnit"),
            /* pbsConfigId */     config.getString("pbsAndroidConfigId"),
            /* pbsAccountId */    config.getString("pbsAccountId"),
            /* age */             config.getString("age"),
            /* gender */          config.getString("gender"),
            /* sports */          config.getArray("sports"),
            /* games */           config.getArray("games"),
            /* food */            config.getArray("food"),
            /* hobby */           config.getArray("hobby"),
            /* personal */        config.getArray("personal"),
            /* pets */            config.getString("pets"),
            /* occupation */      config.getString("occupation"),
            /* origin */          config.getString("origin"),
            /* appVersion */      config.getString("appVersion"),
            /* adSizes */         config.getArray("adSizes"),
            /* adSizeId */        config.getString("adSizeId"),
            /* appDomain */       config.getString("appDomain"),
            /* storeUrl */        config.getString("storeUrl"),
            /* appId */           config.getString("appId")
        );
    }
}
