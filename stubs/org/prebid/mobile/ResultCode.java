// Stand-in for Prebid Mobile's ResultCode: how a demand fetch ended.
package org.prebid.mobile;

public enum ResultCode {
    SUCCESS,
    INVALID_ACCOUNT_ID,
    INVALID_CONFIG_ID,
    INVALID_SIZE,
    NETWORK_ERROR,
    INVALID_HOST_URL,
    PREBID_SERVER_ERROR,
    NO_BIDS,
    TIMEOUT,
    INVALID_CONTEXT,
    INVALID_AD_OBJECT,
    INVALID_NATIVE_REQUEST
}
