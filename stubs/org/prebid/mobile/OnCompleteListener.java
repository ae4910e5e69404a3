// Stand-in for Prebid Mobile's OnCompleteListener.
package org.prebid.mobile;

public interface OnCompleteListener {
    void onComplete(ResultCode resultCode);
}
