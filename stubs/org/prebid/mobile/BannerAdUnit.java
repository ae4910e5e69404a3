// Stand-in for Prebid Mobile's BannerAdUnit: checks what a demand fetch needs and, as there is no
// auction server here, answers NO_BIDS when all of it is there.
package org.prebid.mobile;

import java.util.ArrayList;
import java.util.List;

public class BannerAdUnit {
    private final String mConfigId;
    private final List<int[]> mSizes = new ArrayList<>();

    public BannerAdUnit(String configId, int width, int height) {
        mConfigId = configId;
        mSizes.add(new int[] {width, height});
    }

    public void addAdditionalSize(int width, int height) {
        mSizes.add(new int[] {width, height});
    }

    public void fetchDemand(Object adObject, OnCompleteListener listener) {
        ResultCode resultCode = ResultCode.NO_BIDS;
        if (isEmpty(PrebidMobile.getPrebidServerAccountId())) {
            resultCode = ResultCode.INVALID_ACCOUNT_ID;
        } else if (isEmpty(mConfigId)) {
            resultCode = ResultCode.INVALID_CONFIG_ID;
        } else if (mSizes.stream().anyMatch(size -> size[0] <= 0 || size[1] <= 0)) {
            resultCode = ResultCode.INVALID_SIZE;
        } else if (PrebidMobile.getApplicationContext() == null) {
            resultCode = ResultCode.INVALID_CONTEXT;
        }
        listener.onComplete(resultCode);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
