/*
 * Inflates a fixed layout into itself from both constructors and keeps references to four buttons
 * and a loading view. The getters hand these out so the owner can wire clicks and visibility; this
 * class sets no listeners of its own.
 */
package com.iflytek.viafly.dialogmode.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.skin.customView.XButton;

/**
 * 答案和网页下方的分享栏：分享、重播（播放中显示加载进度）、用其它应用查看和刷新按钮。
 */
public class WidgetShare extends LinearLayout {
    private XButton shareButton;
    private XButton playButton;
    private View loadingView;
    private XButton otherAppButton;
    private XButton refreshButton;

    public WidgetShare(Context context) {
        super(context);
        initView();
    }

    public WidgetShare(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's children directly. The lookups
        // below depend on these ids existing in dialog_mode_widget_share; an id that is not found
        // leaves its field null.
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_mode_widget_share, this);
        shareButton = (XButton) findViewById(R.id.dialog_mode_share_button);
        playButton = (XButton) findViewById(R.id.dialog_mode_play_button);
        loadingView = findViewById(R.id.dialog_mode_share_loading);
        otherAppButton = (XButton) findViewById(R.id.dialog_mode_other_app_button);
        refreshButton = (XButton) findViewById(R.id.dialog_mode_refresh_button);
    }

    public XButton getShareButton() {
        return shareButton;
    }

    /** 重播按钮，播放时显示播放动画 */
    public XButton getPlayButton() {
        return playButton;
    }

    /** 准备播放时代替重播按钮显示的进度 */
    public View getLoadingView() {
        return loadingView;
    }

    public XButton getOtherAppButton() {
        return otherAppButton;
    }

    public XButton getRefreshButton() {
        return refreshButton;
    }

    /** 重新套用当前皮肤 */
    public void freshSkin() {
        // Only the four XButtons are re-skinned; the loading view is not.
        shareButton.freshSkin();
        playButton.freshSkin();
        otherAppButton.freshSkin();
        refreshButton.freshSkin();
    }
}
