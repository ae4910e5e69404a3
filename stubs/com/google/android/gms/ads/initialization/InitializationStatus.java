// Stand-in for Google Mobile Ads' InitializationStatus: tells the configuration start-up ran with.
package com.google.android.gms.ads.initialization;

import com.google.android.gms.ads.RequestConfiguration;

public class InitializationStatus {
    private final RequestConfiguration mRequestConfiguration;

    public InitializationStatus(RequestConfiguration requestConfiguration) {
        mRequestConfiguration = requestConfiguration;
    }

    @Override
    public String toString() {
        return " with " + mRequestConfiguration;
    }
}
