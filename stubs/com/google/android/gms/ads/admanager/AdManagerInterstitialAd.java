// Stand-in for Google Mobile Ads' AdManagerInterstitialAd (an ad service): loads when the request
// has an ad unit; showing it opens and, as nothing is drawn, closes at once.
package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class AdManagerInterstitialAd {
    private FullScreenContentCallback mFullScreenContentCallback;

    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
            AdManagerInterstitialAdLoadCallback loadCallback) {
        LoadAdError error = AdManagerAdRequest.take(adUnitId, request);
        if (error != null) {
            loadCallback.onAdFailedToLoad(error);
        } else {
            loadCallback.onAdLoaded(new AdManagerInterstitialAd());
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mFullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        if (activity == null) {
            mFullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError("No activity to show in"));
            return;
        }
        mFullScreenContentCallback.onAdShowedFullScreenContent();
        mFullScreenContentCallback.onAdDismissedFullScreenContent();
    }
}
