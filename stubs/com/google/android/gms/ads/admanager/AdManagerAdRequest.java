// Stand-in for Google Mobile Ads' AdManagerAdRequest: keeps the location, custom targeting and
// content URL of one ad request.
package com.google.android.gms.ads.admanager;

import android.location.Location;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdManagerAdRequest {
    private final Location mLocation;
    private final Map<String, String> mCustomTargeting;
    private final String mContentUrl;

    private AdManagerAdRequest(Builder builder) {
        mLocation = builder.mLocation;
        mCustomTargeting = builder.mCustomTargeting;
        mContentUrl = builder.mContentUrl;
    }

    /** Logs a request taken for an ad unit; with no ad unit it can't be served. */
    static LoadAdError take(String adUnitId, AdManagerAdRequest request) {
        Log.d("Ads", "Request for ad unit " + adUnitId + ": location " + request.mLocation
                + ", targeting " + request.mCustomTargeting + ", content URL " + request.mContentUrl);
        return adUnitId == null || adUnitId.isEmpty() ? new LoadAdError("Invalid request: no ad unit ID") : null;
    }

    public static class Builder {
        private Location mLocation;
        private final Map<String, String> mCustomTargeting = new LinkedHashMap<>();
        private String mContentUrl;

        public Builder setLocation(Location location) {
            mLocation = location;
            return this;
        }

        public Builder addCustomTargeting(String key, String value) {
            mCustomTargeting.put(key, value);
            return this;
        }

        public Builder setContentUrl(String contentUrl) {
            mContentUrl = contentUrl;
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(this);
        }
    }
}
