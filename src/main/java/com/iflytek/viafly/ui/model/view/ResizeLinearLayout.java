/*
 * Extends XLinearLayout so that each size change posts a HeadVisibilityRunnable, built with this
 * view and the old and new heights, to a Handler. The runnable then runs later from the message
 * queue, outside the onSizeChanged callback. onLayout and onMeasure only pass through to super.
 */
package com.iflytek.viafly.ui.model.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.iflytek.viafly.skin.customView.XLinearLayout;

import unnamed.HeadVisibilityRunnable;
import unnamed.Logger;

public class ResizeLinearLayout extends XLinearLayout {
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the view.
     */
    private Handler handler = new Handler();

    public ResizeLinearLayout(Context context) {
        super(context);
    }

    public ResizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Logger.d("ViaFly_ResizeLinearLayout", "onSizeChanged");
        Logger.d("ViaFly_ResizeLinearLayout", "oldh = " + oldh + "h = " + h);

        // On the first layout oldh is 0, so the runnable also receives a change from 0 to the
        // first height.
        handler.post(new HeadVisibilityRunnable(this, oldh, h));
    }

}
