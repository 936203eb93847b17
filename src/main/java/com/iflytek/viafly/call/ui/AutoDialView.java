/*
 * Draws the circular dial button in three layers: a themed background image, a stroked arc that
 * grows clockwise from the top, and a logo centred on the background. initDrawResources loads the
 * paint colour and both bitmaps from the theme, and sizes the arc inset and stroke by screen
 * width. advanceSweep adds three degrees per call and can be called off the UI thread, since it
 * redraws through postInvalidate. Once either bitmap is recycled, onDraw draws nothing.
 */
package com.iflytek.viafly.call.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.viafly.skin.ThemeManager;

import unnamed.ConfigManager2;
import unnamed.Logger;

/**
 * <p>
 * Title: AutoDialView,即直接拨打语音界面中间弧形拨打按钮
 * </p>
 * 
 */

public class AutoDialView extends View {

    private Bitmap backgroundBitmap;
    private Bitmap logoBitmap;
    private Paint paint;
    private RectF arcBounds;
    private int screenWidth, strokeWidth;
    /**
     * 270 degrees is the top of the circle, because canvas angles run clockwise from the 3 o'clock
     * position.
     */
    private float startAngle = 270.0f;   // 画圆起始位置
    /**
     * Starts at 0 and only grows; 120 calls to advanceSweep give a full 360-degree ring.
     */
    private float sweepAngle; // 扫过的角度
   
    public AutoDialView(Context context) {
        super(context);
        initDrawResources(context);
    }

    public AutoDialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawResources(context);

    }

    private void initDrawResources(Context context) {
        int arcLeft, arcTop, arcRight, arcBottom;
        // Releases any bitmaps left from an earlier load. On the first call both fields are null,
        // so nothing happens.
        recycleBitmaps();
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        int autoDialColor = ThemeManager.getInstance().loadColor("auto_dial_color", 0);
        paint.setColor(autoDialColor);

        // The casts assume the theme returns a BitmapDrawable; any other drawable type throws
        // ClassCastException.
        backgroundBitmap = ((BitmapDrawable) ThemeManager.getInstance().getDrawable("image.call_auto_dial_background", 0))
                .getBitmap();
        logoBitmap = ((BitmapDrawable) ThemeManager.getInstance().getDrawable("image.call_auto_dial_logo", 0))
                .getBitmap();

        int bitmapWidth = backgroundBitmap.getWidth();
        int bitmapHeight = backgroundBitmap.getHeight();
        screenWidth = ConfigManager2.getInstance(context).getScreenWidth();
        // The arc box is inset by a per-width amount on the left and top, and the same amount is
        // taken off the right and bottom. For example, a 720px screen with a 300x300 background
        // gives RectF(13,13,287,287) and an 18px stroke.
        switch (screenWidth) {
        case 480:
            strokeWidth = 9;
            arcLeft = 5;     // 设置采用的方框(半径)
            arcTop = 5;
            bitmapWidth -= 5;
            bitmapHeight -= 5;
            arcRight = bitmapWidth;
            arcBottom = bitmapHeight;
            arcBounds = new RectF(arcLeft, arcTop, arcRight, arcBottom);
            break;
        case 540:
            strokeWidth = 12;
            arcLeft = 10;
            arcTop = 10;
            bitmapWidth -= 10;
            bitmapHeight -= 10;
            arcRight = bitmapWidth;
            arcBottom = bitmapHeight;
            arcBounds = new RectF(arcLeft, arcTop, arcRight, arcBottom);
            break;
        case 640:
            strokeWidth = 11;
            arcLeft = 5;
            arcTop = 5;
            bitmapWidth -= 5;
            bitmapHeight -= 5;
            arcRight = bitmapWidth;
            arcBottom = bitmapHeight;
            arcBounds = new RectF(arcLeft, arcTop, arcRight, arcBottom);
            break;
        case 720:
            strokeWidth = 18;
            arcLeft = 13;
            arcTop = 13;
            bitmapWidth -= 13;
            bitmapHeight -= 13;
            arcRight = bitmapWidth;
            arcBottom = bitmapHeight;
            arcBounds = new RectF(arcLeft, arcTop, arcRight, arcBottom);
            break;
        case 800:
            strokeWidth = 18;
            arcLeft = 15;
            arcTop = 15;
            bitmapWidth -= 15;
            bitmapHeight -= 15;
            arcRight = bitmapWidth;
            arcBottom = bitmapHeight;
            arcBounds = new RectF(arcLeft, arcTop, arcRight, arcBottom);
            break;
    // Unlisted widths use the 480 values: inset 5, stroke 9.
    default:
        arcLeft = 5;
        arcTop = 5;
        bitmapWidth -= 5;
        bitmapHeight -= 5;
        arcRight = bitmapWidth;
        arcBottom = bitmapHeight;
        arcBounds = new RectF(arcLeft, arcTop, arcRight, arcBottom);
        strokeWidth = 9;
            break;
        }
        Logger.d("ViaFly_AutoDialView", "mPaintStrokeWidth = "+strokeWidth);
        paint.setStrokeWidth(strokeWidth);
    }

    private void drawArc(Canvas canvas, RectF rect, boolean center, Paint paint) {
        canvas.drawArc(rect, startAngle, sweepAngle, false, paint);
    }

    public void advanceSweep() {
        sweepAngle += 3;    // 每次增加3度
        postInvalidate();
    }

    /**
     * Recycled bitmaps are not reloaded here; only a later initDrawResources call replaces them.
     */
    public void recycleBitmaps() {
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
        }
        if (logoBitmap != null) {
            logoBitmap.recycle();
        }
        
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing once recycleBitmaps has run, since drawing a recycled bitmap throws.
        if (backgroundBitmap.isRecycled() || logoBitmap.isRecycled()) {
            return;
        }
        canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
        drawArc(canvas, arcBounds , false, paint);
        // Centres the logo on the background: a 300px background and a 100px logo give x = 150 -
        // 50 = 100.
        int x = backgroundBitmap.getWidth()/2 - logoBitmap.getWidth()/2;
        int y = backgroundBitmap.getHeight()/2 - logoBitmap.getHeight()/2;
        canvas.drawBitmap(logoBitmap, x ,y ,paint);
    }

}
