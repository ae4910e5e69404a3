package com.fenvania;

import android.content.Context;

import com.facebook.react.ReactRootView;

public class MainReactRootView extends ReactRootView {
    private int mWidth = 0;
    private int mHeight = 0;

    public MainReactRootView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Example: a 1080x1920 view measured as 1920x1080 is accepted. On the first pass the
        // stored size is 0x0, so any size passes the later checks.
        if (width == mHeight && height == mWidth) {
            // Width and height swapped with the previous measure (rotation), so accept the new size.
            mWidth = width;
            mHeight = height;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (width < mWidth || height < mHeight) {
            // When we open and close the keyboard, ignore react height update
            setMeasuredDimension(mWidth, mHeight);
        } else {
            // Otherwise accept the new size.
            mWidth = width;
            mHeight = height;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
