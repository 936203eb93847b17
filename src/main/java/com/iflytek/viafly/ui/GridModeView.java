/*
 * Scrolling container for the grid home screen: it inflates home_grid directly into itself and
 * hands its key child views to the owner through getters. When the owner supplies a
 * GestureDetector, touch events are fed to it as well as to normal scrolling and child dispatch,
 * so swipes can be recognised on top of the scrollable content. Without a detector, touch handling
 * is plain ScrollView behavior.
 */
package com.iflytek.viafly.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.skin.customView.XImageView;

import unnamed.DensityUtil;
import unnamed.Logger;

/**
 * 九宫格模式
 *
 */
public class GridModeView extends ScrollView {

    private final String tag = "GridModeView";

    /**
     * 语音模式
     */
    private LinearLayout speechModeLayout;

    /**
     * 标题栏-语音按钮
     */
    private XImageView titleSpeechButton;

    /**
     * 模式切换按钮
     */
    private ImageView modeSwitchButton;

    /**
     * 九宫格
     */
    private MyGridView gridView;

    private GestureDetector gestureDetector;

    public GridModeView(Context context) {
        super(context);
        initView(context);
    }

    public GridModeView(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }

    private void initView(Context context) {
        Logger.d(tag, "-------->>initView()");
        // 3 dp converted to pixels for the current density, so the fade at the scroll edges has
        // the same physical size on every screen.
        setFadingEdgeLength(DensityUtil.dipToPx(getContext(), 3f));
        this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Passing this as the root attaches the layout to this view and returns this view, so
        // lookups through contentView and through this search the same tree.
        View contentView = LayoutInflater.from(context).inflate(R.layout.home_grid, this);
        this.titleSpeechButton = (XImageView) contentView
                .findViewById(R.id.main_title_bar_speechmode_button);

        speechModeLayout = (LinearLayout) contentView.findViewById(R.id.speech_mode_layout);

        modeSwitchButton = (ImageView) this.findViewById(R.id.main_title_bar_mode_switch);

        this.gridView = (MyGridView) contentView.findViewById(R.id.main_gridview);
    }

    public LinearLayout getSpeechModeLayout() {
        return speechModeLayout;
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    public XImageView getTitleSpeechButton() {
        return titleSpeechButton;
    }

    public ImageView getModeSwitchButton() {
        return modeSwitchButton;
    }

    public MyGridView getGridView() {
        return gridView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event goes to the detector before normal dispatch, and true is returned whatever
        // the children do, so this view keeps receiving the rest of the gesture.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
            super.dispatchTouchEvent(ev);
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Scrolling runs first through super, but the return value comes from the detector, so
        // whether the event counts as handled depends on gesture recognition.
        if (gestureDetector != null) {
            // 手势优先检测，慎改
            super.onTouchEvent(ev);
            return gestureDetector.onTouchEvent(ev);
        } else {
            return super.onTouchEvent(ev);
        }
    }
}
