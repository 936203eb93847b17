/*
 * Is a text view that hands drags to the ContentController in touchHandler, using the same scheme
 * as the list widget. It records the down point and, on the first move, decides whether to hand
 * off. If so, it replays the saved event as a down, forwards the rest of the gesture, and cancels
 * locally on an up that moved far. The hand-off rule here depends only on the line count, not on
 * scroll position.
 */
package com.iflytek.viafly.dialogmode.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.iflytek.util.log.Logging;
import com.iflytek.viafly.skin.customView.XTextView;

import unnamed.ContentController;
import unnamed.DensityUtil;
import unnamed.TouchUtils;

public class WidgetTextView extends XTextView {
    private static final String TAG = WidgetTextView.class.getSimpleName();
    private ContentController touchHandler;
    private MotionEvent lastEvent;
    private int downX;
    private int downY;
    private boolean intercepting = false;

    public WidgetTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean shouldPassToParent(MotionEvent event) {
        boolean sendToParent = false;
        // Six lines or fewer hand every drag to the parent whatever its direction; longer text
        // keeps all drags for itself.
        if (getLineCount() <= 6) {
            sendToParent = true;
            Log.i(TAG, "onTouchEvent action is " + event.getAction() + ", send event to parent is " + sendToParent);
        }
        return sendToParent;
    }

    private void replayDownEvent(MotionEvent event) {
        if (touchHandler != null) {
            // The first move makes the decision, and at that point lastEvent still holds the
            // stored down, so the parent's replay starts at the down point.
            lastEvent.setAction(MotionEvent.ACTION_DOWN);
            touchHandler.dispatchTouch(lastEvent);
            touchHandler.dispatchTouch(event);
        }
    }

    private boolean isTapWithinSlop(MotionEvent event) {
        boolean handleUpEvent = false;
        if (TouchUtils.isTouchInside(event, this)) {
            float distance = (float) Math.sqrt(Math.pow(event.getRawX() - downX, 2) + Math.pow(event.getRawY() - downY, 2));
            int permitMaxDistance = DensityUtil.dipToPx(getContext(), 8F);
            if (distance <= permitMaxDistance) {
                // handleUpEvent becomes true only through the assignment inside this log call.
                Logging.i(TAG, "event is in this view, move distance is " + distance + " ,permit max distance is " + permitMaxDistance
                        + " ,handleUpEvent is " + (handleUpEvent = true));
            }
        }
        return handleUpEvent;
    }

    private void forwardEvent(MotionEvent event) {
        if (touchHandler != null) {
            touchHandler.dispatchTouch(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logging.i(TAG, "onTouchEvent begin, action is " + event.getAction() + " ,eventRawY is " + event.getRawY());

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down outside the view's bounds is refused, so the framework delivers none of
                // the rest of that gesture and the previous gesture's state is left as it was.
                if (TouchUtils.isTouchInside(event, this)) {
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                    intercepting = false;
                    lastEvent = null;
                } else {
                    return false;
                }
                break;

            case MotionEvent.ACTION_UP:
                // A handed-off drag's up goes to the parent and the view gets a cancel copy; a tap
                // inside the view within 8dp of the down is handled normally.
                if (intercepting && !isTapWithinSlop(event)) {
                    forwardEvent(event);
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancelEvent);
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (!intercepting) {
                    intercepting = shouldPassToParent(event);
                    if (intercepting) {
                        replayDownEvent(event);
                        return false;
                    }
                } else {
                    forwardEvent(event);
                    return false;
                }
                break;
        }
        // obtain keeps a copy, since the framework may recycle the event after dispatch.
        lastEvent = MotionEvent.obtain(event);
        super.onTouchEvent(event);
        return true;
    }
}
