// Stand-in for React Native's ReactActivity (the real runtime cannot load on the JVM): a plain
// Activity that lets its delegate load the app and passes host resume, pause and destroy on.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public abstract class ReactActivity extends Activity {
    private ReactActivityDelegate mDelegate;

    protected String getMainComponentName() {
        return null;
    }

    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDelegate = createReactActivityDelegate();
        mDelegate.loadApp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDelegate.getReactInstanceManager().onHostResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mDelegate.getReactInstanceManager().onHostPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDelegate.getReactInstanceManager().onHostDestroy();
    }
}
