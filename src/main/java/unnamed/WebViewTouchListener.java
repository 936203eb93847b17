/*
 * On a down event, requests focus for a touched view that lacks it; returning false leaves the
 * event to the view.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * 说明页 WebView 的触摸：按下时取得焦点，页面里的输入框才能弹出键盘；事件照常交给 WebView.
 */
public class WebViewTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && !v.hasFocus()) {
            v.requestFocus();
        }
        return false;
    }
}
