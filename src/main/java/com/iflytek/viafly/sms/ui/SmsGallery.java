/*
 * Gallery that decides per gesture whether a drag is horizontal or vertical. Once one axis leads
 * the other by more than 15px from the down point, the choice holds until the next down. Vertical
 * gestures go to normal dispatch so children can scroll, and horizontal ones go only to
 * onTouchEvent.
 */
package com.iflytek.viafly.sms.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

// 按滑动方向分发触摸事件：横向滑动由Gallery自身处理，纵向滑动交给子View
public class SmsGallery extends Gallery {

    public SmsGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SmsGallery(Context context) {
        super(context);
    }

    public SmsGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isMyEvent;

    private boolean isDispatched = true;

    /**
     * Copy of the last down event, recycled before being replaced, and used as the origin for move
     * offsets.
     */
    private MotionEvent mCurrentDownEvent;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float deltaX = ev.getX(), deltaY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mCurrentDownEvent != null) {
                    mCurrentDownEvent.recycle();
                }
                mCurrentDownEvent = MotionEvent.obtain(ev);
                isMyEvent = false;
                isDispatched = true;
                onTouchEvent(ev);
                return super.dispatchTouchEvent(ev);

            case MotionEvent.ACTION_MOVE:
                if (isDispatched) {
                    try {
                        deltaX = deltaX - mCurrentDownEvent.getX();
                        deltaY = deltaY - mCurrentDownEvent.getY();
                        if (!(deltaX > 0))
                            deltaX = -deltaX;
                        if (!(deltaY > 0))
                            deltaY = -deltaY;
                        // From a down at (100, 100), a move to (130, 105) gives dx 30 and dy 5 and
                        // is taken as horizontal. If neither axis leads by more than 15px, nothing
                        // is decided and the event falls through to normal dispatch.
                        if (deltaY - deltaX > 15) {
                            isMyEvent = false;
                            isDispatched = false;
                            return super.dispatchTouchEvent(ev);
                        }
                        if (deltaX - deltaY > 15) {
                            onTouchEvent(ev);
                            isMyEvent = true;
                            isDispatched = false;
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

        }
        if (isMyEvent) {
            onTouchEvent(ev);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Returning false skips Gallery's own fling handling, so a fling adds no momentum
        // scrolling.
        return false;
    }
}
