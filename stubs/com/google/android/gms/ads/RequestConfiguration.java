// Stand-in for Google Mobile Ads' RequestConfiguration: settings for every ad request.
package com.google.android.gms.ads;

public class RequestConfiguration {
    public static final String MAX_AD_CONTENT_RATING_MA = "MA";
    public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE = 0;

    private final String mMaxAdContentRating;
    private final int mTagForUnderAgeOfConsent;

    private RequestConfiguration(String maxAdContentRating, int tagForUnderAgeOfConsent) {
        mMaxAdContentRating = maxAdContentRating;
        mTagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
    }

    public String getMaxAdContentRating() {
        return mMaxAdContentRating;
    }

    @Override
    public String toString() {
        return "{maxAdContentRating=" + mMaxAdContentRating + ", tagForUnderAgeOfConsent=" + mTagForUnderAgeOfConsent + "}";
    }

    public static class Builder {
        private String mMaxAdContentRating = "";
        private int mTagForUnderAgeOfConsent = -1;

        /**
         * Any string is kept here, unlike the Mobile Ads SDK, which ignores a value that is not
         * one of its ratings.
         */
        public Builder setMaxAdContentRating(String maxAdContentRating) {
            mMaxAdContentRating = maxAdContentRating;
            return this;
        }

        public Builder setTagForUnderAgeOfConsent(int tagForUnderAgeOfConsent) {
            mTagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(mMaxAdContentRating, mTagForUnderAgeOfConsent);
        }
    }
}
