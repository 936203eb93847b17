/*
 * Shows one child page at a time inside a FrameLayout by switching visibility, and moves one page
 * forward or back when a horizontal fling is detected. Pages pass their touch events to the shared
 * GestureDetector. Its fling handler calls setCurrentItem, which hides the old page, shows the new
 * one and notifies the listener. Every page stays attached as a child and only its visibility
 * changes.
 */
package android.support.v4.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

import unnamed.PageChangeListener;
import unnamed.PagerOwner;

/**
 * 老系统（SDK 4 及以下）用的简单翻页控件：一次显示一页，左右快速滑动（由 {@link #getGestureDetector()}
 * 交给页面的手势）切换，切换时通知 {@link PageChangeListener}.
 */
public class ViewPager_SDK1_6 extends FrameLayout implements PagerOwner {

    /**
     * Minimum horizontal travel, in pixels, between the down and up events for a fling to turn the
     * page.
     */
    private static final int MIN_FLING_DISTANCE = 80;

    private final ArrayList pages = new ArrayList();
    private int current;
    private PageChangeListener listener;
    private final GestureDetector gestureDetector;

    public ViewPager_SDK1_6(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                // Rejects short or mostly vertical swipes. For example, from x=300,y=100 to
                // x=150,y=130 gives dx=-150, which passes both tests, and because it is negative
                // the pager goes to the next page.
                if (Math.abs(dx) < MIN_FLING_DISTANCE || Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                // setCurrentItem drops targets outside the list, so a fling past either end
                // changes nothing even though the fling is still consumed.
                setCurrentItem(dx < 0 ? current + 1 : current - 1);
                return true;
            }
        });
    }

    /** 页面（View 列表），显示第一页. */
    public void setItems(ArrayList items) {
        removeAllViews();
        pages.clear();
        pages.addAll(items);
        for (Object page : pages) {
            View v = (View) page;
            v.setVisibility(View.GONE);
            addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Set to -1 so the index==current check does not skip page 0 and no earlier page is
        // hidden. With an empty list, current stays -1 and the listener is not called.
        current = -1;
        setCurrentItem(0);
    }

    public void setCurrentItem(int index) {
        // Ignores indexes outside the list and a reselect of the page already shown, so the
        // listener only hears real changes.
        if (index < 0 || index >= pages.size() || index == current) {
            return;
        }
        if (current >= 0) {
            ((View) pages.get(current)).setVisibility(View.GONE);
        }
        current = index;
        ((View) pages.get(current)).setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onPageSelected(current);
        }
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.listener = listener;
    }

    /** 页面把触摸事件交给它来识别左右滑动. */
    public GestureDetector getGestureDetector() {
        return gestureDetector;
    }
}
