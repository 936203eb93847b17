/*
 * Holds the transition a page script chose for page switches. The setAnimation action parses a
 * JSON array and clears every earlier choice. It then fills the out/in animation pairs for slide
 * or fade, or sets a flip duration and direction for flip; "none" leaves everything cleared. The
 * public fields are read directly when pages switch, so each successful call replaces the whole
 * setting.
 */
package com.iflytek.mmp.core.webcore.animation;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.iflytek.mmp.core.componentsManager.Components;
import com.iflytek.mmp.core.componentsManager.ComponentsResult;
import com.iflytek.util.LogUtil;

import org.json.JSONArray;

/**
 * 网页切换动画组件（脚本名 WebPageAnimation）。BrowserContainer 在页面切换时取用：
 * 下标 0 为前进、1 为后退时旧页的退出动画与新页的进入动画；flipPageDuration 不为 -1 时另做翻页动画。
 * 脚本调用 setAnimation，参数 [类型, 时长毫秒, 翻页方向]：类型 slide（左右推移）、fade（淡入淡出）、
 * flip（翻页）或 none。
 */
public class WebPageAnimationComponents implements Components {
    private static final String tag = WebPageAnimationComponents.class.getSimpleName();

    public Animation[] commonOutAnimations = new Animation[2];
    public Animation[] commonInAnimations = new Animation[2];
    /**
     * A value of -1 means no flip; any other value is the flip length in milliseconds.
     */
    public int flipPageDuration = -1;
    public boolean flipPageDirection = true;

    @Override
    public void init(Context context, Object componentsManager) {
    }

    @Override
    public ComponentsResult exec(String action, String jsonArgs) {
        LogUtil.i(tag, "exec start, aciton is " + action + " ,args is " + jsonArgs);
        // Any other action returns "Invalid action" and leaves the current setting untouched.
        if (!"setAnimation".equals(action)) {
            return new ComponentsResult("Invalid action", "");
        }
        try {
            JSONArray args = new JSONArray(jsonArgs);
            String type = args.getString(0);
            // A missing or unconvertible duration defaults to 300 ms.
            int duration = args.optInt(1, 300);
            // The reset happens before the type is checked, so an unknown type returns "Invalid
            // type" with no animation left set. flipPageDirection keeps its last value.
            commonOutAnimations = new Animation[2];
            commonInAnimations = new Animation[2];
            flipPageDuration = -1;
            if ("slide".equals(type)) {
                // 前进：旧页左出、新页右进；后退相反
                commonOutAnimations[0] = slide(0f, -1f, duration);
                commonInAnimations[0] = slide(1f, 0f, duration);
                commonOutAnimations[1] = slide(0f, 1f, duration);
                commonInAnimations[1] = slide(-1f, 0f, duration);
            } else if ("fade".equals(type)) {
                for (int i = 0; i < 2; i++) {
                    commonOutAnimations[i] = fade(1f, 0f, duration);
                    commonInAnimations[i] = fade(0f, 1f, duration);
                }
            } else if ("flip".equals(type)) {
                flipPageDuration = duration;
                // When index 2 is absent, the direction defaults to true, a left turn.
                flipPageDirection = args.optBoolean(2, true);
            } else if (!"none".equals(type)) {
                return new ComponentsResult("Invalid type", "");
            }
            return new ComponentsResult();
        } catch (Exception e) {
            // Only building the array or reading index 0 can throw, and both happen before the
            // reset, so a "JSON error" result keeps the previous setting.
            LogUtil.e(tag, "exec error", e);
            return new ComponentsResult("JSON error", "");
        }
    }

    private static Animation slide(float fromX, float toX, int duration) {
        // Offsets are fractions of the parent's width; for example, -1f is one full width to the
        // left. The vertical offset stays 0.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX,
                Animation.RELATIVE_TO_PARENT, toX, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f);
        animation.setDuration(duration);
        return animation;
    }

    private static Animation fade(float from, float to, int duration) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(duration);
        return animation;
    }

    @Override
    public void onDestroy() {
    }
}
