/*
 * Makes React Native use a MainReactRootView as its root view; the activity passed to the
 * constructor is kept so createRootView can build the view from it.
 */
package com.fenvania;

import android.app.Activity;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;

import javax.annotation.Nullable;

public class MainReactActivityDelegate extends ReactActivityDelegate {
    /**
     * Held separately so createRootView can pass it as the view's context.
     */
    private Activity mActivity;
    public MainReactActivityDelegate(Activity activity, @Nullable String mainComponentName) {
        super(activity, mainComponentName);
        mActivity = activity;
    }

    @Override
    protected ReactRootView createRootView() {
        return new MainReactRootView(mActivity);
    }
}
