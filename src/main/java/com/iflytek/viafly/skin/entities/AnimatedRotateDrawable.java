/*
 * Wraps another drawable and rotates it about its centre in fixed steps, giving a stepped spinner.
 * start posts run through scheduleSelf; each run advances the angle, invalidates and posts the
 * next frame after mFrameDuration. stop and hiding remove the pending frame. Bounds, size, alpha,
 * colour filter and opacity are passed through to the wrapped drawable, and its invalidate and
 * schedule requests are forwarded to this drawable's own callback.
 */
package com.iflytek.viafly.skin.entities;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * 按帧旋转的Drawable：每隔frameDuration毫秒把内部图片旋转360/frameCount度，用于皮肤中的等待进度图。
 * ProgressBar把它当作Animatable启动和停止。
 */
public class AnimatedRotateDrawable extends Drawable implements Drawable.Callback, Runnable, Animatable {
    private final Drawable mDrawable;
    private int mFrameDuration = 150;
    private float mIncrement = 30f;
    private float mCurrentDegrees;
    private boolean mRunning;

    public AnimatedRotateDrawable(Drawable drawable) {
        mDrawable = drawable;
        // The wrapped drawable's own redraw and schedule requests come back here and are forwarded
        // to this drawable's callback.
        mDrawable.setCallback(this);
    }

    /** 每帧的时长(毫秒) */
    public void setFrameDuration(int frameDuration) {
        // A duration of zero or less falls back to 150 ms.
        mFrameDuration = frameDuration > 0 ? frameDuration : 150;
    }

    /** 转一圈的帧数 */
    public void setFrameCount(int frameCount) {
        // A count of zero or less falls back to 12 frames; e.g. 12 frames give 360/12 = 30 degrees
        // per step, and 8 give 45.
        mIncrement = 360f / (frameCount > 0 ? frameCount : 12);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = mDrawable.getBounds();
        int saveCount = canvas.save();
        // The rotation is saved and restored around the inner draw, so nothing else drawn on this
        // canvas is rotated.
        canvas.rotate(mCurrentDegrees, bounds.exactCenterX(), bounds.exactCenterY());
        mDrawable.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void start() {
        // A second start while running does nothing, so frames are not posted twice.
        if (!mRunning) {
            mRunning = true;
            nextFrame();
        }
    }

    @Override
    public void stop() {
        mRunning = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void run() {
        // The angle wraps at 360, e.g. 330 + 30 gives 0 again.
        mCurrentDegrees = (mCurrentDegrees + mIncrement) % 360f;
        invalidateSelf();
        nextFrame();
    }

    private void nextFrame() {
        // Removing any pending frame first keeps only one frame posted at a time.
        unscheduleSelf(this);
        scheduleSelf(this, SystemClock.uptimeMillis() + mFrameDuration);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        mDrawable.setVisible(visible, restart);
        boolean changed = super.setVisible(visible, restart);
        if (visible) {
            // When it becomes visible, or a restart is requested, the angle returns to 0 and a
            // frame is posted whether or not start was called; hiding only removes the pending
            // frame and leaves mRunning as it is.
            if (changed || restart) {
                mCurrentDegrees = 0;
                nextFrame();
            }
        } else {
            unscheduleSelf(this);
        }
        return changed;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        mDrawable.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return mDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mDrawable.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mDrawable.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return mDrawable.getOpacity();
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
