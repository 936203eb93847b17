/*
 * Places visible children left to right and starts a new row when the next child would pass the
 * available width. onMeasure measures each child, keeps the tallest child height plus its vertical
 * spacing in line_height and derives the layout's own height. onLayout repeats the same wrapping
 * and uses that stored value as the step between rows, so it relies on onMeasure having run first.
 * Both passes cast each child's params to this class's LayoutParams.
 */
package com.iflytek.viafly.sms.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import unnamed.Logger;

///  流布局
//===================================================================
public class SmsFlowLayout extends ViewGroup {


    private static final String TAG = "SmsFlowLayout";
    /**
     * Shared between passes: written by onMeasure, read by onLayout and getLineHeight; it is one
     * value for all rows, not per row.
     */
    private int line_height;

    public SmsFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmsFlowLayout(Context context) {
        super(context);
    }


    public static class LayoutParams extends ViewGroup.LayoutParams {
        public final int horizontal_spacing;
        public final int vertical_spacing;

        public LayoutParams(int horizontal_spacing, int vertical_spacing) {
            // Width and height are set to 0 and never read, since onMeasure builds its own child
            // specs from the available space.
            super(0, 0);
            this.horizontal_spacing = horizontal_spacing;
            this.vertical_spacing = vertical_spacing;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(1, 1); // default of 1px spacing
    }

    public int getLineHeight() {
        return line_height;
    }

    @Override
    protected void onLayout(boolean ischanged,
                            int l, int t, int r, int b) {

        Logger.d(TAG, "onLayout() | changed=" + ischanged);
        final int count = getChildCount();

        int xpos = getPaddingLeft();
        int ypos = getPaddingTop();

        final int width = r - l;
        int childw;
        int childh;
        View child;


        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                /// get the size of the view
                ///==============================================================
                childw = child.getMeasuredWidth();
                childh = child.getMeasuredHeight();
                /// put view to its align
                ///==============================================================
                LayoutParams lp = (LayoutParams) child.getLayoutParams();

                /**
                 * 水平方向判断是否换行
                 */
                if (xpos + childw > width) {
                    xpos = getPaddingLeft();
                    // Every row advances by the stored line_height, so rows are evenly spaced at
                    // the height of the tallest child.
                    ypos += this.line_height;
                }
                child.layout(xpos, ypos, xpos + childw, ypos + childh);
                xpos += lp.horizontal_spacing + childw;

            }
        }

    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        Logger.d(TAG, "onMeasure() | widthMeasureSpec=" + widthMeasureSpec + " | heightMeasureSpec=" + heightMeasureSpec);
        int desiredHeight = 0;

        // Java assertions are off unless enabled, so this only states that the width must be
        // bounded; it does not stop execution.
        assert (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED);

        final int widthAvailable = MeasureSpec.getSize(widthMeasureSpec)
                - getPaddingLeft() - getPaddingRight();
        final int heightAvailable = MeasureSpec.getSize(heightMeasureSpec)
                - getPaddingTop() - getPaddingBottom();
        int childs = getChildCount();
        int xpos = getPaddingLeft();
        int ypos = getPaddingTop();

        int childHeightSpec;

        // Children may use at most the remaining height when this layout is bounded with AT_MOST;
        // otherwise, EXACTLY included, they are measured unbounded.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(heightAvailable, MeasureSpec.AT_MOST);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        final int k = childs;


        int line_height = 0;


        for (int i = 0; i < k; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams childParams = (LayoutParams) child.getLayoutParams();

            /// 宽度的大小是宽度可用的大小，高度是期望的高度
            ///==============================================================
            final int widthSpec = MeasureSpec.makeMeasureSpec(
                    widthAvailable, MeasureSpec.AT_MOST);

            int heightSpec = childHeightSpec;


            /// measure the view with that size to get the view measured size
            ///==============================================================
            child.measure(widthSpec, heightSpec);

            int childw = child.getMeasuredWidth();
            int childh = child.getMeasuredHeight() + childParams.vertical_spacing;

            // line_height is a running maximum over all children so far, so a wrap can step down
            // by a height taken from an earlier row.
            line_height = Math.max(line_height, childh);

            // Take widthAvailable 300, no padding, and three children each 120px wide and 40px
            // tall, with 10px horizontal and 5px vertical spacing, so line_height is 45. xpos goes
            // 0, 130, 260; the third child fails 260 + 120 > 300, wraps to x 0, and ypos becomes
            // 45.
            if (xpos + childw > widthAvailable) {
                xpos = getPaddingLeft();
                ypos += line_height;

            }

            xpos += childw + childParams.horizontal_spacing;
        }


        this.line_height = line_height;
        Logger.d(TAG, "line_height=" + this.line_height);
        // Unbounded height takes the rows so far plus the last row, which is 45 + 45 = 90 in the
        // example above. AT_MOST caps this at heightAvailable, and EXACTLY always uses
        // heightAvailable.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            desiredHeight = ypos + line_height;
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            if (ypos + line_height < heightAvailable) {
                desiredHeight = ypos + line_height;
            } else {
                desiredHeight = heightAvailable;
            }
        } else {
            desiredHeight = heightAvailable;
        }

        setMeasuredDimension(widthAvailable, desiredHeight);
    }
}
