/*
 * Hosts a BrowserContainer as its whole content and loads the page given by the "url" intent
 * extra, if any. The back key walks back through the page history before leaving the activity, and
 * the container is destroyed together with the activity.
 */
package com.iflytek.viafly.mmp;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.iflytek.mmp.core.webcore.BrowserContainer;

/**
 * 以脚本组件浏览器容器打开Intent中"url"所指的页面(语音通行证登录、注册等)
 */
public class MmpActivity extends Activity {

    private BrowserContainer container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new BrowserContainer(this);
        setContentView(container);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            container.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键先在页面历史中后退
        if (keyCode == KeyEvent.KEYCODE_BACK && container.getBrowserCore().canGoBack()) {
            container.getBrowserCore().goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        container.onDestroy();
        super.onDestroy();
    }
}
