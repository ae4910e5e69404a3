// Stand-in for Prebid Mobile's PbFindSizeError: why no creative size was found.
package org.prebid.mobile.addendum;

public class PbFindSizeError {
    private final String mDescription;

    public PbFindSizeError(String description) {
        mDescription = description;
    }

    @Override
    public String toString() {
        return mDescription;
    }
}
