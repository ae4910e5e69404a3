// Stand-in for Prebid Mobile's Host: which Prebid server would run the auction.
package org.prebid.mobile;

public enum Host {
    APPNEXUS
}
