/*
 * Is a list view that shares vertical drags with its parent container: while the list is short or
 * already at the end in the drag's direction, the gesture goes to the ContentController set
 * through setTouchHandler instead of scrolling the list. onTouchEvent records the down point and a
 * copy of the last event. On the first qualifying move, shouldPassToParent turns on interception
 * and replayDownEvent sends the saved event, recast as a down, followed by the move, so the parent
 * sees a whole gesture. Later moves go straight to the parent. An up that ends a handed-off drag
 * is forwarded while the list itself receives a cancel. updateListHeight caps the list at three
 * rows.
 */
package com.iflytek.viafly.dialogmode.ui.common;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.util.log.Logging;
import com.iflytek.viafly.skin.customView.XListView;

import unnamed.ContentController;
import unnamed.DensityUtil;
import unnamed.TouchUtils;

public class WidgetListView extends XListView {
    private static final String TAG = WidgetListView.class.getSimpleName();
    private ContentController touchHandler;
    /**
     * Copy of the previous event the list handled itself; after a down it holds that down, since
     * the down is stored at the end of onTouchEvent.
     */
    private MotionEvent lastEvent;
    private int downX;
    private int downY;
    /**
     * True once the current gesture has been handed to the parent; each down resets it.
     */
    private boolean intercepting = false;

    public WidgetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean shouldPassToParent(MotionEvent event) {
        boolean sendToParent = false;
        // updateListHeight makes room for up to three rows, so with three or fewer the whole list
        // is shown and every move goes to the parent.
        if (getCount() <= 3) {
            sendToParent = true;
            Log.i(TAG, "onTouchEvent action is " + event.getAction() + ", send event to parent is " + sendToParent);
        } else {
            // ListView的第一个items position值
            int firstVisiblePos = this.getFirstVisiblePosition();
            // ListView的最后一个items position值
            int lastVisiblePos = this.getLastVisiblePosition();
            // ListView第一个Item的top值（相对于ListView顶部）
            int top = this.getChildAt(0).getTop();
            int nowY = (int) event.getRawY();
            // getLocalVisibleRect():View可视区域的坐标，坐标原点在View的左上角
            Rect r = new Rect();
            View child = this.getChildAt(lastVisiblePos - firstVisiblePos);
            child.getLocalVisibleRect(r);
            // The last visible row is fully shown when its visible height equals its full height.
            boolean bottomIsVisible = (r.bottom - r.top == child.getHeight());
            // Hand off when the finger moves down at the very top (downY - nowY < 0) or up at the
            // very bottom, and only while the last event is still at the down's Y; e.g. down at
            // 500, last event at 500, now 520 with row 0 at top 0 passes to the parent.
            if (((top == 0 && firstVisiblePos == 0 && downY - nowY < 0) || (lastVisiblePos == getCount() - 1 && bottomIsVisible && downY
                    - nowY > 0))
                    && lastEvent != null && ((int) lastEvent.getRawY() - downY) == 0) {
                sendToParent = true;
                Log.i(TAG, "onTouchEvent action is " + event.getAction() + ", send event to parent is " + sendToParent);
            }
        }
        return sendToParent;
    }

    private void replayDownEvent(MotionEvent event) {
        if (touchHandler != null) {
            // The saved event becomes the parent's down, so the parent's gesture starts where the
            // finger went down.
            lastEvent.setAction(MotionEvent.ACTION_DOWN);
            touchHandler.dispatchTouch(lastEvent);
            touchHandler.dispatchTouch(event);
        }
    }

    private boolean isTapWithinSlop(MotionEvent event) {
        boolean handleUpEvent = false;
        if (TouchUtils.isTouchInside(event, this)) {
            // Straight-line distance in raw screen pixels from the down point; the limit is 8dp
            // converted to pixels.
            float distance = (float) Math.sqrt(Math.pow(event.getRawX() - downX, 2) + Math.pow(event.getRawY() - downY, 2));
            int permitMaxDistance = DensityUtil.dipToPx(getContext(), 8F);
            if (distance <= permitMaxDistance) {
                // handleUpEvent becomes true only through the assignment inside this log call, so
                // the result depends on this line running.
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

    public void updateListHeight() {
        // The cast requires the list to sit directly inside a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.getLayoutParams();
        int listNum = getAdapter().getCount();
        Logging.d(TAG, "setListViewHeight begin, list size is " + listNum);
        // One row uses wrap_content, two or three get 67dp per row plus 1.4dp between rows, and
        // more are capped at three rows; e.g. two rows give 2 x 67dp + 1 x 1.4dp, each term
        // converted to pixels separately.
        if (listNum == 1) {
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else if (listNum <= 3) {
            params.height = DensityUtil.dipToPx(this.getContext(), 67) * listNum
                    + DensityUtil.dipToPx(this.getContext(), 1.4f) * (listNum - 1);
        } else {
            params.height = DensityUtil.dipToPx(this.getContext(), 67) * 3
                    + DensityUtil.dipToPx(this.getContext(), 1.4f) * 2;
        }
        this.setLayoutParams(params);

    }

    public void setTouchHandler(ContentController handler) {
        this.touchHandler = handler;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logging.i(TAG, "onTouchEvent begin, action is " + event.getAction() + " ,eventRawY is " + event.getRawY());

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                intercepting = false;
                lastEvent = null;
                break;

            case MotionEvent.ACTION_UP:
                // An up after a hand-off goes to the parent, and the list gets a cancel copy so it
                // does not treat the gesture as a click; an up inside the view within 8dp of the
                // down falls through to normal handling.
                if (intercepting && !isTapWithinSlop(event)) {
                    forwardEvent(event);
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancelEvent);
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (intercepting) {
                    forwardEvent(event);
                    // Returning early skips storing lastEvent and calling super, so the list
                    // itself does not scroll.
                    return false;
                }
                intercepting = shouldPassToParent(event);
                if (intercepting) {
                    replayDownEvent(event);
                    return false;
                }
                break;
        }
        // obtain makes a copy, since the framework may recycle the event after dispatch.
        lastEvent = MotionEvent.obtain(event);
        super.onTouchEvent(event);
        return true;
    }
}
