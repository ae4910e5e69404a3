// Stand-in for React Native's JavaOnlyArray: ReadableArray over a plain Java list.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JavaOnlyArray implements ReadableArray {
    private final List<Object> mBackingList;

    public JavaOnlyArray(List<Object> backingList) {
        mBackingList = backingList;
    }

    @Override
    public int size() {
        return mBackingList.size();
    }

    /**
     * Wraps a plain map element; React Native's version casts a stored ReadableMap.
     */
    @Override
    public ReadableMap getMap(int index) {
        return new JavaOnlyMap((Map<String, Object>) mBackingList.get(index));
    }

    @Override
    public ArrayList<Object> toArrayList() {
        return new ArrayList<>(mBackingList);
    }
}
