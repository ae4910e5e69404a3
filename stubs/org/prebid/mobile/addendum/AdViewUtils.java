// Stand-in for Prebid Mobile's AdViewUtils: the real one reads a Prebid creative's size out of the
// WebView that shows it; the ad view stand-ins show no creative, so the search reports failure.
package org.prebid.mobile.addendum;

import android.view.View;

public class AdViewUtils {
    public static void findPrebidCreativeSize(View adView, PbFindSizeListener listener) {
        listener.failure(new PbFindSizeError("No Prebid creative in " + adView.getClass().getSimpleName()));
    }

    public interface PbFindSizeListener {
        void success(int width, int height);

        void failure(PbFindSizeError error);
    }
}
