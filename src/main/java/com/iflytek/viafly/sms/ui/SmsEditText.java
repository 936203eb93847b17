/*
 * Edit box that paints a themed dashed divider under each of a fixed number of rows and, while
 * empty, a themed icon above the first row, before the parent draws the text. releaseResource
 * recycles both bitmaps, which onDraw needs, so the view must not draw after it.
 */
package com.iflytek.viafly.sms.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.skin.customView.XEditText;

import unnamed.ConfigManager2;

/**
 * <p/>
 * 短信编辑输入框，添加虚线背景
 * <p/>
 *
 */
public class SmsEditText extends XEditText {

    private static final int PIC_MARGIN_HEIGHT = 10;
    private static final int MAX_LINE_SIZE = 200;
    private Bitmap mPicBitmap;
    private Bitmap mDividerBitmap;
    private int mScreenWidth;
    private int mRepeatCount;

    ///> 补偿间隙
    private static final int mPaddingRight = 3;

    public SmsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDividerBitmap = ((BitmapDrawable) ThemeManager.getInstance().getDrawable("image.sms_edit_divider", 0))
                .getBitmap();

        ConfigManager2 configManager = ConfigManager2.getInstance(context);
        mScreenWidth = configManager.getScreenWidth();
        // Ceiling division gives enough tiles to span the screen width: 720px wide with 50px tiles
        // gives (720 + 49) / 50 = 15.
        mRepeatCount = (mScreenWidth + mDividerBitmap.getWidth() - 1) / mDividerBitmap.getWidth();

        mPicBitmap = ((BitmapDrawable) (ThemeManager.getInstance().getDrawable("image.sms_edit_pic", 0))).getBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint mPaint = this.getPaint();
        int picHeight = mPicBitmap.getHeight();

        if (mDividerBitmap != null) {
            int lineHeight = getLineHeight();
            int paddingTop = getPaddingTop();
            int paddingLeft = getPaddingLeft();
            //修正输入框时文字的位置
            this.setGravity(Gravity.LEFT);
            int startingY = paddingTop + lineHeight;
            if (getText().toString().length() == 0) {//如果没有内容则再画短信编辑框的麦克风或者图片图标
                // The icon's bottom sits PIC_MARGIN_HEIGHT above the first divider: with top
                // padding 10, line height 40 and a 20px icon it is drawn at y = 50 - 20 - 10 = 20.
                canvas.drawBitmap(mPicBitmap, paddingLeft, startingY - picHeight - PIC_MARGIN_HEIGHT, mPaint);
            }
            //画虚线背景
            for (int i = 0; i < MAX_LINE_SIZE; i++) {
                for (int j = 0; j < mRepeatCount; j++) {
                    canvas.drawBitmap(mDividerBitmap, (mDividerBitmap.getWidth() - mPaddingRight) * j + paddingLeft,
                            startingY, mPaint);
                }
                startingY += lineHeight;
            }
            canvas.translate(0, 0);
        }

        //然后调用父类的onDraw画文字
        super.onDraw(canvas);
    }

    public void releaseResource() {
        if (mDividerBitmap != null) {
            mDividerBitmap.recycle();
        }
        if (mPicBitmap != null) {
            mPicBitmap.recycle();
        }
    }
}
