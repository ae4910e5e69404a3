// Stand-in for React Native's JavaOnlyMap: ReadableMap and WritableMap over a plain Java map.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JavaOnlyMap implements WritableMap {
    private final Map<String, Object> mBackingMap;

    public JavaOnlyMap() {
        this(new HashMap<>());
    }

    public JavaOnlyMap(Map<String, Object> backingMap) {
        mBackingMap = backingMap;
    }

    @Override
    public String getString(String name) {
        return (String) mBackingMap.get(name);
    }

    @Override
    public ReadableArray getArray(String name) {
        Object value = mBackingMap.get(name);
        // Wraps a plain list; React Native's JavaOnlyMap casts a stored ReadableArray.
        return value == null ? null : new JavaOnlyArray((List<Object>) value);
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : mBackingMap.entrySet()) {
            Object value = entry.getValue();
            map.put(entry.getKey(), value instanceof ReadableMap ? ((ReadableMap) value).toHashMap() : value);
        }
        return map;
    }

    @Override
    public void putInt(String key, int value) {
        // Keeps the int as it is; React Native's JavaOnlyMap stores it as a Double.
        mBackingMap.put(key, value);
    }

    @Override
    public void putString(String key, String value) {
        mBackingMap.put(key, value);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        mBackingMap.put(key, value);
    }
}
