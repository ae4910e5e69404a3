// Stand-in for React Native's ReadableMap: a map that came from JS.
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    String getString(String name);

    ReadableArray getArray(String name);

    HashMap<String, Object> toHashMap();
}
