/*
 * Extends Gallery and settles, for each touch gesture, whether the drag is horizontal or vertical.
 * On a down event it keeps a copy of the event and gives it both to its own onTouchEvent and to
 * the normal dispatch. On the first move where one axis beats the other by more than 15 px, the
 * choice is fixed for the rest of the gesture. A horizontal drag sends every later event straight
 * to onTouchEvent; a vertical or undecided drag goes through the normal dispatch. onFling does
 * nothing and returns false, so a fast swipe does not start Gallery's own fling scrolling.
 */
package com.iflytek.viafly.schedule.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class ScheduleNotifyGallery extends Gallery {
    /**
     * A copy obtained from MotionEvent.obtain; the next down event recycles it before replacing
     * it.
     */
    private MotionEvent lastDownEvent;

    private float touchX = 0;

    private float touchY = 0;

    /**
     * True once a drag is judged horizontal; from then on, events go to onTouchEvent instead of
     * the children.
     */
    private boolean consumeTouch;

    /**
     * Stays true until the gesture's direction is decided; the next down event resets it.
     */
    private boolean swipeEnabled = true;

    /**
     * {@inheritDoc}
     *
     * @see Gallery#Gallery(Context)
     */
    public ScheduleNotifyGallery(Context context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     *
     * @see Gallery#Gallery(Context, AttributeSet)
     */
    public ScheduleNotifyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * {@inheritDoc}
     *
     * @see Gallery#Gallery(Context, AttributeSet, int)
     */
    public ScheduleNotifyGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 横向滑动时由Gallery自己处理触摸事件，纵向滑动时按默认方式分发
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float currentX = event.getX();
        float currentY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (lastDownEvent != null) {
                    lastDownEvent.recycle();
                }
                lastDownEvent = MotionEvent.obtain(event);
                consumeTouch = false;
                swipeEnabled = true;
                // The down event goes to the gallery's own touch handling and also through the
                // normal dispatch, so both the gallery and its children see the start of the
                // gesture.
                onTouchEvent(event);
                return super.dispatchTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                if (!swipeEnabled) {
                    break;
                }
                try {
                    // Distances are measured from the down point. Example: down at (100,100). A
                    // move to (120,103) gives 20 against 3, a gap of 17, so the drag is
                    // horizontal. A move to (104,130) gives 30 against 4, so it is vertical. A
                    // move to (110,108) decides nothing and falls through to the normal dispatch.
                    float xDiff = currentX - lastDownEvent.getX();
                    float yDiff = currentY - lastDownEvent.getY();
                    xDiff = xDiff > 0.0f ? xDiff : -xDiff;
                    yDiff = yDiff > 0.0f ? yDiff : -yDiff;
                    if (yDiff - xDiff > 15) {
                        consumeTouch = false;
                        swipeEnabled = false;
                        return super.dispatchTouchEvent(event);
                    }
                    if (xDiff - yDiff > 15) {
                        onTouchEvent(event);
                        consumeTouch = true;
                        swipeEnabled = false;
                        return true;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        // Applies to later moves and to up and cancel: a horizontal gesture keeps going to
        // onTouchEvent and is reported as handled.
        if (consumeTouch) {
            onTouchEvent(event);

        } else {
            return super.dispatchTouchEvent(event);
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Returning false without scrolling means a fling does not jump the selection.
        return false;
    }

}
