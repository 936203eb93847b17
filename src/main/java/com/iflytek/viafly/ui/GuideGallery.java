/*
 * Gallery for the new-user guide pages whose fling handler replaces the default one.
 */
package com.iflytek.viafly.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 新手引导
 */
public class GuideGallery extends Gallery {

    public GuideGallery(Context context) {
        super(context);
    }

    public GuideGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * true if a is to the left of b
     */
    private boolean isRightward(MotionEvent a, MotionEvent b) {
        return b.getX() > a.getX();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // super.onFling is not called, so a fling does not scroll the gallery in either direction;
        // returning true reports the fling as handled.
        if (isRightward(e1, e2)) {
            // 右边滑动
        } else {
            // 左边滑动

        }
        return true;
    }

}
