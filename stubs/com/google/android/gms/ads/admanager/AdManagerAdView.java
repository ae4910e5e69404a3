// Stand-in for Google Mobile Ads' AdManagerAdView (an ad service): a view that "loads" the first
// size it was given when its request has an ad unit and a size, and shows nothing.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

public class AdManagerAdView extends FrameLayout {
    private AdSize[] mAdSizes = new AdSize[0];
    private AdSize mAdSize;
    private String mAdUnitId;
    private AdListener mAdListener;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        mAdSizes = adSizes;
    }

    public AdSize getAdSize() {
        return mAdSize;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdManagerAdRequest request) {
        LoadAdError error = AdManagerAdRequest.take(mAdUnitId, request);
        if (error == null && mAdSizes.length == 0) {
            error = new LoadAdError("Invalid request: no ad size");
        }
        if (error != null) {
            mAdListener.onAdFailedToLoad(error);
            return;
        }
        mAdSize = mAdSizes[0];
        mAdListener.onAdLoaded();
        // The ad is on screen at once.
        mAdListener.onAdImpression();
    }

    // Nothing plays or refreshes in this stand-in, so pausing, resuming and destroying stop nothing.
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
