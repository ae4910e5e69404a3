// Stand-in for Prebid Mobile's TargetingParams: keeps the targeting it is given.
package org.prebid.mobile;

public class TargetingParams {
    private static GENDER sGender = GENDER.UNKNOWN;
    private static int sYearOfBirth;
    private static String sBundleName;
    private static String sDomain;
    private static String sStoreUrl;

    public enum GENDER {
        FEMALE,
        MALE,
        UNKNOWN
    }

    public static void setGender(GENDER gender) {
        sGender = gender;
    }

    public static GENDER getGender() {
        return sGender;
    }

    public static void setYearOfBirth(int yearOfBirth) {
        sYearOfBirth = yearOfBirth;
    }

    public static int getYearOfBirth() {
        return sYearOfBirth;
    }

    public static void setBundleName(String bundleName) {
        sBundleName = bundleName;
    }

    /**
     * Null until set here; the Prebid SDK falls back to the application context's package name.
     */
    public static String getBundleName() {
        return sBundleName;
    }

    public static void setDomain(String domain) {
        sDomain = domain;
    }

    public static String getDomain() {
        return sDomain;
    }

    public static void setStoreUrl(String storeUrl) {
        sStoreUrl = storeUrl;
    }

    public static String getStoreUrl() {
        return sStoreUrl;
    }
}
