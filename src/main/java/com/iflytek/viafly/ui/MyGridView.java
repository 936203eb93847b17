/*
 * Lays adapter items out as a fixed-column grid built from nested LinearLayouts instead of a
 * scrolling AdapterView. setAdapter discards the old grid and builds a vertical body of horizontal
 * rows whose cells share the width equally by weight. Each item view is tagged with its position
 * and uses this view as its click listener, and onClick debounces taps before forwarding the
 * position to the listener from setOnItemClickListener.
 */
package com.iflytek.viafly.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 九宫格控件 有优化的空间
 *
 */
public class MyGridView extends LinearLayout implements View.OnClickListener {

    private Context context;

    /**
     * 含几列
     */
    private int columns = 2;

    /**
     * Top margin for every row after the first, and horizontal padding inside each cell; nothing
     * in this class changes either, so both stay 0.
     */
    private int rowMargin = 0;

    private int itemPadding = 0;

    private AdapterView.OnItemClickListener itemClickListener;

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        // 防止连续点击
        if (System.currentTimeMillis() - this.lastClickTime < 500) {
            return;
        }
        // Only accepted taps update the time, so a tap 400 ms after an accepted one is dropped.
        this.lastClickTime = System.currentTimeMillis();
        // The position comes from the tag set in setAdapter and is passed as both position and id,
        // with a null parent because no AdapterView exists.
        int position = (Integer) v.getTag();
        // Any exception from the listener, including the NullPointerException thrown when none was
        // set, is printed and swallowed.
        try {
            itemClickListener.onItemClick(null, v, position, position);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public MyGridView(Context context) {
        this(context, null);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setFadingEdgeLength(0);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setAdapter(ListAdapter listAdapter) {
        // A null adapter leaves the current grid untouched.
        if (listAdapter != null) {
            // 先清楚原来的视图
            this.removeAllViews();
            int itemCount = listAdapter.getCount();
            // 先计算一共有多少行
            int lines = itemCount;
            // Rows are itemCount / columns rounded up: 6 items make 3 rows and 7 make 4; 0 or 1
            // items skip the division and give 0 or 1 rows.
            if (itemCount > 1) {
                if (itemCount % columns == 0) {
                    lines = itemCount / columns;
                } else {
                    lines = (itemCount / columns) + 1;
                }
            }
            // 外层垂直LinearLayout layout_width
            LinearLayout.LayoutParams layoutFillParam = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            // 行的layout_boody_topMargin
            LinearLayout.LayoutParams lineMarginParam = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            lineMarginParam.topMargin = rowMargin;
            // 每个ITEM的单元格
            LinearLayout.LayoutParams lineItemParam = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1);
            // 每个ITEM
            LinearLayout.LayoutParams lineItemViewParam = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

            LinearLayout layoutBody = new LinearLayout(context);
            layoutBody.setOrientation(LinearLayout.VERTICAL);
            layoutBody.setLayoutParams(layoutFillParam);
            this.addView(layoutBody);
            // 先创建行
            for (int index = 0; index < lines; index++) {
                /*
                 * 代表一行的一次横向LinearLayout
                 */
                LinearLayout lineLayout = new LinearLayout(context);
                lineLayout.setOrientation(LinearLayout.HORIZONTAL);
                // Only the first row lacks the top margin. The same LayoutParams objects are
                // shared by many views, so changing one later affects every view that uses it.
                if (index == 0) {
                    lineLayout.setLayoutParams(layoutFillParam);
                } else {
                    lineLayout.setLayoutParams(lineMarginParam);
                }

                // Each row always fills all columns; cells past getCount stay empty, so 5 items in
                // 2 columns leave the last cell blank.
                for (int idex = 0; idex < columns; idex++) {
                    int viewPosition = index * columns + idex;

                    LinearLayout itemLayout = new LinearLayout(context);
                    itemLayout.setOrientation(LinearLayout.VERTICAL);
                    itemLayout.setGravity(Gravity.CENTER);
                    itemLayout.setLayoutParams(lineItemParam);
                    // The first column pads on its right and the rest pad on their left, so with
                    // two columns the gap between cells is 2 * itemPadding and the outer edges get
                    // none.
                    if (idex > 0) {
                        itemLayout.setPadding(itemPadding, 0, 0, 0);
                    } else {
                        itemLayout.setPadding(0, 0, itemPadding, 0);
                    }
                    if (viewPosition < itemCount) {
                        // No convertView is passed, so the adapter must create a new view for
                        // every cell.
                        View item = listAdapter.getView(viewPosition, null, null);
                        item.setTag(viewPosition);
                        item.setOnClickListener(this);
                        itemLayout.addView(item, lineItemViewParam);
                    }
                    lineLayout.addView(itemLayout);
                }
                layoutBody.addView(lineLayout);
            }
        }
    }
}
