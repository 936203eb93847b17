/*
 * Linear layout that inflates the dialog-mode web view container layout, adds a WidgetWebView to
 * its inner container and exposes the share widget from that layout. As a TouchInterceptor it
 * never reports itself active and claims a touch only when it lands inside its bounds. Its own
 * onTouchEvent passes only down and up events on to LinearLayout.
 */
package com.iflytek.viafly.dialogmode.ui.web;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.dialogmode.ui.WidgetShare;

import unnamed.TouchInterceptor;
import unnamed.ContentController;
import unnamed.TouchUtils;

public class WidgetWebviewContainer extends LinearLayout implements TouchInterceptor {

    /**
     * Public so owners can reach the web view directly; it is built in initView with the same
     * ContentController.
     */
    public WidgetWebView webView;

    private int lastDownX;

    private int lastDownY;

    private WidgetShare widgetShare;

    public WidgetWebviewContainer(Context context, ContentController contentController) {
        super(context);
        initView(contentController);
    }

    // 加载布局并把网页视图加入容器
    private void initView(ContentController contentController) {
        // Inflation must come first, since the container and share views looked up below exist
        // only afterwards.
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_mode_webview_container, this);
        webView = new WidgetWebView(getContext(), contentController);
        final LinearLayout containerLayout = (LinearLayout) findViewById(R.id.dialog_mode_webview_container);
        widgetShare = (WidgetShare) findViewById(R.id.dialog_mode_widget_share);
        containerLayout.addView(webView);
    }

    @Override
    public boolean isActive() {
        // Constant false, whatever the touch state.
        return false;
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        // Claims an event only when TouchUtils places it inside this container.
        return TouchUtils.isTouchInside(event, this);
    }

    public WidgetShare getWidgetShare(){
    	return widgetShare;
    }
    
    // 记录按下坐标，始终不消费事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i("WidgetWebviewContainer", "onTouchEvent, action is " + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastDownX = (int) event.getRawX();
                lastDownY = (int) event.getRawY();
                super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                super.onTouchEvent(event);
                break;
            // Moves and other actions are not passed to LinearLayout.
            default:
                break;
        }
        return false;
    }

}
