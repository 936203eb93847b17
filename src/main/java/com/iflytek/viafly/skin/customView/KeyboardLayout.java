/*
 * Infers the on-screen keyboard from height changes and reports them through
 * onKybdsChangeListener. The first size seen is taken as the full height. A smaller height means
 * the keyboard is shown; returning to a height at least as tall means it is hidden.
 */
package com.iflytek.viafly.skin.customView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 能感知软键盘弹出和收起的换肤RelativeLayout：窗口因软键盘变矮时报告显示，恢复原高度时报告隐藏。
 */
public class KeyboardLayout extends XRelativeLayout {
    public static final int KEYBOARD_STATE_SHOW = -3;
    public static final int KEYBOARD_STATE_HIDE = -2;
    public static final int KEYBOARD_STATE_INIT = -1;

    /** 软键盘状态监听 */
    public interface onKybdsChangeListener {
        void onKeyBoardStateChange(int state);
    }

    private onKybdsChangeListener mListener;
    private int mFullHeight;
    private boolean mKeyboardShown;

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnkbdStateListener(onKybdsChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int state;
        // The first measurement is reported as INIT and becomes the reference height, e.g. 1200.
        if (mFullHeight == 0) {
            mFullHeight = h;
            state = KEYBOARD_STATE_INIT;
        } else if (h < mFullHeight) {
            mKeyboardShown = true;
            state = KEYBOARD_STATE_SHOW;
        } else {
            // A height at least as tall becomes the new reference; HIDE is reported only when SHOW
            // came first, so a taller layout without the keyboard stays silent.
            mFullHeight = h;
            if (!mKeyboardShown) {
                return;
            }
            mKeyboardShown = false;
            state = KEYBOARD_STATE_HIDE;
        }
        if (mListener != null) {
            mListener.onKeyBoardStateChange(state);
        }
    }
}
