// Stand-in for React Native's ReactInstanceManager and the bridge and UI manager behind it (the
// real ones need native libraries and a JS engine): one ReactApplicationContext built from every
// package, calls from JS by module and method name, views made by view manager name, and the
// host lifecycle.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {
    private final ReactApplicationContext mReactContext;
    private final Map<String, NativeModule> mNativeModules = new HashMap<>();
    private final Map<String, ViewManager> mViewManagers = new HashMap<>();
    private final Map<Integer, ViewManager> mViewManagersByTag = new HashMap<>();
    private ReactRootView mRootView;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        mReactContext = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(mReactContext)) {
                mNativeModules.put(module.getName(), module);
            }
            for (ViewManager viewManager : reactPackage.createViewManagers(mReactContext)) {
                mViewManagers.put(viewManager.getName(), viewManager);
            }
        }
    }

    public ReactContext getCurrentReactContext() {
        return mReactContext;
    }

    public NativeModule getNativeModule(String name) {
        return mNativeModules.get(name);
    }

    public ViewManager getViewManager(String name) {
        return mViewManagers.get(name);
    }

    void attachRootView(ReactRootView rootView) {
        mRootView = rootView;
    }

    public void onHostResume(Activity activity) {
        mReactContext.onHostResume(activity);
    }

    public void onHostPause() {
        mReactContext.onHostPause();
    }

    public void onHostDestroy() {
        mReactContext.onHostDestroy();
    }

    /**
     * A call from JS: the module's @ReactMethod of that name gets the arguments, plain maps and
     * lists as ReadableMap and ReadableArray; a Promise parameter hands its value to the JS side.
     */
    public void callMethod(String moduleName, String methodName, Object... args) throws ReflectiveOperationException {
        NativeModule module = mNativeModules.get(moduleName);
        for (Method method : module.getClass().getMethods()) {
            if (!method.getName().equals(methodName) || !method.isAnnotationPresent(ReactMethod.class)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            int next = 0;
            for (int i = 0; i < types.length; i++) {
                if (types[i] == Promise.class) {
                    values[i] = (Promise) value -> mReactContext.addJSCall("resolve", moduleName + "." + methodName, value);
                } else {
                    Object arg = args[next++];
                    values[i] = arg instanceof Map ? new JavaOnlyMap((Map) arg) : arg instanceof List ? new JavaOnlyArray((List) arg) : arg;
                }
            }
            method.invoke(module, values);
            return;
        }
        throw new NoSuchMethodException(moduleName + "." + methodName);
    }

    /** JS renders a component: its view manager makes the view, which joins the root view. */
    public View createView(int tag, String viewManagerName, Map<String, Object> props) throws ReflectiveOperationException {
        ViewManager viewManager = mViewManagers.get(viewManagerName);
        View view = viewManager.createView(tag, new ThemedReactContext(mReactContext, mRootView.getContext()), props);
        mViewManagersByTag.put(tag, viewManager);
        mRootView.addView(view);
        return view;
    }

    /** JS removes a component: its view leaves the root view and its view manager drops it. */
    public void dropView(int tag) {
        View view = mRootView.findViewById(tag);
        mRootView.removeView(view);
        mViewManagersByTag.remove(tag).onDropViewInstance(view);
    }
}
