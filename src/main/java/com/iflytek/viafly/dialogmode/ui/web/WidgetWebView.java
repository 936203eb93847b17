/*
 * Web view for a dialog widget that hands vertical drags to a ContentController once its content
 * cannot scroll further in that direction, and treats a short tap as a request to open the current
 * focus task in a browser activity. onTouchEvent records the down point and asks
 * shouldSendToParent on each move until it agrees. From then on it forwards moves and the final up
 * to the controller instead of the browser core. The fields downX, downY, intercepted and
 * lastEvent carry state across one gesture and are reset on each ACTION_DOWN.
 */
package com.iflytek.viafly.dialogmode.ui.web;

import android.content.Context;
import android.view.MotionEvent;

import com.iflytek.mmp.core.webcore.BrowserContainer;
import com.iflytek.util.log.Logging;
import com.iflytek.viafly.dialogmode.handleTask.focusHandleTask.DialogFocusHandleTask;
import com.iflytek.viafly.dialogmode.handleTask.focusHandleTask.FlightFocusHandleTask;
import com.iflytek.viafly.dialogmode.handleTask.focusHandleTask.TrainFocusHandleTask;
import com.iflytek.viafly.dialogmode.handleTask.focusHandleTask.base.FocusHandleTask;

import unnamed.ContentController;
import unnamed.TouchUtils;
import unnamed.DensityUtil;

public class WidgetWebView extends BrowserContainer {

    private static final String TAG = WidgetWebView.class.getSimpleName();

    private ContentController listener;

    /**
     * Set once a gesture has been handed to the controller; stays true until the next ACTION_DOWN.
     */
    private boolean intercepted = false;

    /**
     * Copy of the previous event passed to the browser core; it is null only between the reset on
     * ACTION_DOWN and the copy made at the end of that same call.
     */
    private MotionEvent lastEvent;

    /**
     * Raw screen coordinates of the latest ACTION_DOWN, truncated to int.
     */
    private int downX;

    private int downY;

    private FocusHandleTask focusHandleTask;

    public WidgetWebView(Context context, ContentController container) {
        super(context);
        listener = container;
    }

    private boolean shouldSendToParent(MotionEvent e) {
        // Scaled content height in pixels, compared against visible height plus scroll offset; for
        // example, content height 1000 at scale 1.5 gives 1500.
        int webViewContentHeight = (int) (getBrowserCore().getContentHeight() * (getBrowserCore()
                .getScale()));
        int webViewHeight = getHeight();
        int webViewScrollY = getScrollY();
        int eventRawY = (int) e.getRawY();
        {
            // True when the view is at the top and the finger has moved down (downY - rawY < 0),
            // or is at the bottom and the finger has moved up, and the previous event was still at
            // the down Y. Example: scrollY 0, downY 500, rawY 520 and previous event at 500 give
            // -20 < 0, so true. The last clause also ensures lastEvent is non-null whenever this
            // returns true.
            boolean is = ((webViewScrollY == 0 && downY - eventRawY < 0) || (webViewHeight
                    + webViewScrollY >= webViewContentHeight && downY - eventRawY > 0))
                    && (lastEvent != null && (int) lastEvent.getRawY() - downY == 0);
            if (is) {
                Logging.i(TAG,
                        "onTouchEvent action is " + e.getAction() + ", send event to parent is "
                                + true);
            }
            return is;
        }
    }

    private void forwardDownAndMove(MotionEvent e) {
        if (listener != null) {
            // Rewrites the saved copy as ACTION_DOWN so the controller sees a gesture start before
            // the current move; this relies on lastEvent being non-null, which shouldSendToParent
            // ensures.
            lastEvent.setAction(MotionEvent.ACTION_DOWN);
            listener.dispatchTouch(lastEvent);
            listener.dispatchTouch(e);
        }
    }

    private boolean handleUpEvent(MotionEvent e) {
        if (TouchUtils.isTouchInside(e, this)) {
            // 抬起时计算按下和抬起之间的手指滚动的距离
            float moveDistance = (float) Math.sqrt((Math.pow(e.getRawX() - downX, 2) + Math.pow(
                    e.getRawY() - downY, 2)));
            // 可接受的按下与抬起之间手指的最大移动距离
            int permitMaxDistance = DensityUtil.dipToPx(getContext(), 8.0F);
            // Example: down at (100, 200) and up at (103, 204) gives sqrt(9 + 16) = 5 pixels,
            // which counts as a tap when 8 dp converts to at least 5 pixels.
            if (moveDistance <= permitMaxDistance) {
                Logging.i(TAG, "event is in this view, move distance is " + moveDistance
                        + " ,permit max distance is " + permitMaxDistance
                        + " ,handleUpEvent is true");
                // Each supported task type is cast to call its own startBrowserActivity; other
                // FocusHandleTask types are ignored, but the up is still reported as handled.
                if (focusHandleTask != null) {
                    if (focusHandleTask instanceof TrainFocusHandleTask) {
                        ((TrainFocusHandleTask) (focusHandleTask)).startBrowserActivity(null);
                    } else if (focusHandleTask instanceof FlightFocusHandleTask) {
                        ((FlightFocusHandleTask) (focusHandleTask)).startBrowserActivity(null);
                    } else if (focusHandleTask instanceof DialogFocusHandleTask) {
                        ((DialogFocusHandleTask) (focusHandleTask)).startBrowserActivity(null);
                    }
                }
                return true;
            }
        }
        return false;
    }

    private void forwardUpEvent(MotionEvent e) {
        if (listener != null) {
            listener.dispatchTouch(e);
        }
    }

    public void setFocusHandleTask(FocusHandleTask task) {
        focusHandleTask = task;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean isDownMoveAction = false;
        Logging.i(TAG, "onTouchEvent begin, action is " + ev.getAction() + " ,eventRawY is "
                + ev.getRawY());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                intercepted = false;
                lastEvent = null;
                break;
            case MotionEvent.ACTION_MOVE:
                // Remembers whether this move is the one that starts the hand-off, so the
                // synthetic down is sent only once per gesture.
                boolean wasIntercepted = intercepted;
                if (!intercepted) {
                    intercepted = shouldSendToParent(ev);
                }
                if (intercepted) {
                    if (!wasIntercepted) {
                        forwardDownAndMove(ev);
                    } else if (listener != null) {
                        listener.dispatchTouch(ev);
                    }
                    // Returns false without calling super, so intercepted moves never scroll the
                    // web view and lastEvent is not updated.
                    return isDownMoveAction;
                }
                break;
            case MotionEvent.ACTION_UP:
                boolean handleUpEvent = handleUpEvent(ev);
                if (intercepted) {
                    // A tap during an intercepted gesture is not forwarded. Otherwise the up goes
                    // to the controller, and the browser core gets a cancel copy so it closes the
                    // gesture it saw start.
                    if (!handleUpEvent) {
                        forwardUpEvent(ev);
                        MotionEvent obtain = MotionEvent.obtain(ev);
                        obtain.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(obtain);
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        // A copy is stored rather than ev itself, so the later mutation in forwardDownAndMove does
        // not touch the event being dispatched.
        lastEvent = MotionEvent.obtain(ev);
        super.onTouchEvent(ev);
        return true;
    }
}
