// Stand-in for React Native's ViewManager: makes a component's view and sets its @ReactProp props.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public void onDropViewInstance(T view) {
    }

    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return null;
    }

    /** The view gets the JS tag as its id, then each prop that has a @ReactProp setter. */
    public T createView(int reactTag, ThemedReactContext reactContext, Map<String, Object> props) throws ReflectiveOperationException {
        T view = createViewInstance(reactContext);
        view.setId(reactTag);
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop != null && props.containsKey(prop.name())) {
                method.invoke(this, view, props.get(prop.name()));
            }
        }
        return view;
    }
}
