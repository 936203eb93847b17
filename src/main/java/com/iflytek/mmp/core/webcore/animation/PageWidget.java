/*
 * Draws a one-shot page turn from two bitmaps. startAnimationForOnce stores the frames and the
 * start time. Each onDraw works out progress from elapsed time, draws the new page underneath and
 * the old page shifted and narrowed on top, then asks for another frame until progress reaches 1.
 * At that point both bitmaps are dropped and later draws paint nothing.
 */
package com.iflytek.mmp.core.webcore.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

/**
 * 翻页动画视图：把旧页的截图从屏幕一侧翻走（direction 为 true 向左，false 向右），
 * 露出其下的新页（或给出的新页截图），一次动画后停在结束状态。
 */
public class PageWidget extends View {
    private int screenWidth;
    private int screenHeight;
    private Bitmap fromBitmap;
    private Bitmap toBitmap;
    private boolean direction;
    private long startTime;
    private int duration;

    public PageWidget(Context context) {
        super(context);
    }

    public void setScreen(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    /**
     * @param direction true 向左翻，false 向右翻
     * @param from 旧页截图
     * @param to 新页截图，可为 null（露出下面的视图）
     * @param duration 时长，毫秒
     */
    public void startAnimationForOnce(boolean direction, Bitmap from, Bitmap to, int duration) {
        this.direction = direction;
        this.fromBitmap = from;
        this.toBitmap = to;
        // Duration is floored at 1 ms so the progress division in onDraw never divides by zero.
        this.duration = Math.max(duration, 1);
        this.startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (fromBitmap == null) {
            return;
        }
        float progress = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) duration);
        int width = screenWidth > 0 ? screenWidth : getWidth();
        if (toBitmap != null) {
            canvas.drawBitmap(toBitmap, 0, 0, null);
        }
        // For example, at progress 0.5 with width 1080 turning left, the old page moves 540 px
        // left and is drawn at 0.75 of its width. It narrows about x 0 for a left turn, or about
        // the right edge for a right turn.
        float offset = width * progress * (direction ? -1 : 1);
        // 翻起的一页随进度变窄，模拟翻动
        canvas.save();
        canvas.translate(offset, 0);
        canvas.scale(1f - progress / 2, 1f, direction ? 0 : width, screenHeight / 2f);
        canvas.drawBitmap(fromBitmap, 0, 0, null);
        canvas.restore();
        if (progress < 1f) {
            postInvalidateOnAnimation();
        } else {
            fromBitmap = null;
            toBitmap = null;
        }
    }
}
