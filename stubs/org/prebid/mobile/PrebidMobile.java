// Stand-in for Prebid Mobile's PrebidMobile (its real SDK calls an outside auction server): keeps
// the account, host, geo sharing and application context it is given.
package org.prebid.mobile;

import android.content.Context;

public class PrebidMobile {
    private static String sAccountId;
    private static Host sHost;
    private static boolean sShareGeoLocation;
    private static Context sApplicationContext;

    public static void setPrebidServerAccountId(String accountId) {
        sAccountId = accountId;
    }

    public static String getPrebidServerAccountId() {
        return sAccountId;
    }

    public static void setPrebidServerHost(Host host) {
        sHost = host;
    }

    public static Host getPrebidServerHost() {
        return sHost;
    }

    public static void setShareGeoLocation(boolean share) {
        sShareGeoLocation = share;
    }

    public static boolean isShareGeoLocation() {
        return sShareGeoLocation;
    }

    public static void setApplicationContext(Context context) {
        sApplicationContext = context;
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }
}
