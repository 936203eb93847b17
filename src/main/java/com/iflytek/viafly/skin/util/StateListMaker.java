/*
 * Builds StateListDrawable selectors from two, three or four drawables: normal and pressed,
 * normal, pressed and disabled, or the four enabled-and-checked combinations. A StateListDrawable
 * shows the drawable of the first added state set that matches the view's current state, so the
 * order of the addState calls decides which drawable wins.
 */
package com.iflytek.viafly.skin.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.view.View;

/**
 * Extending View lets these static methods reach View's protected static state-set constants, and
 * the private constructor keeps the class from being instantiated.
 */
public class StateListMaker extends View {
    private StateListMaker(Context context) {
        super(context);
    }

    public static StateListDrawable getStateListDrawable(Drawable normalDrawable, Drawable pressedDrawable) {
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(PRESSED_ENABLED_STATE_SET, pressedDrawable);
        stateDrawable.addState(ENABLED_FOCUSED_STATE_SET, pressedDrawable);
        // ENABLED_STATE_SET matches any enabled view, so the entries added after it apply only to
        // views that are not enabled. For example, a focused disabled view gets pressedDrawable
        // through FOCUSED_STATE_SET.
        stateDrawable.addState(ENABLED_STATE_SET, normalDrawable);
        stateDrawable.addState(PRESSED_FOCUSED_SELECTED_STATE_SET, pressedDrawable);
        stateDrawable.addState(FOCUSED_STATE_SET, pressedDrawable);
        stateDrawable.addState(EMPTY_STATE_SET, normalDrawable);
        stateDrawable.addState(StateSet.WILD_CARD, normalDrawable);
        return stateDrawable;
    }

    public static StateListDrawable getStateListDrawable(Drawable normalDrawable, Drawable pressedDrawable,
                                                         Drawable disabledDrawable) {
        StateListDrawable teaListDrawable = new StateListDrawable();
        // A negated attribute means that state must be absent, so this first entry catches every
        // disabled view before the pressed and focused entries are tried.
        teaListDrawable.addState(new int[]{-ENABLED_STATE_SET[0]}, disabledDrawable);
        teaListDrawable.addState(PRESSED_ENABLED_STATE_SET, pressedDrawable);
        teaListDrawable.addState(ENABLED_FOCUSED_STATE_SET, pressedDrawable);
        teaListDrawable.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_focused}, normalDrawable);
        teaListDrawable.addState(new int[]{-WINDOW_FOCUSED_STATE_SET[0]}, normalDrawable);
        teaListDrawable.addState(EMPTY_STATE_SET, normalDrawable);
        return teaListDrawable;
    }

    public static StateListDrawable getStateListDrawable(Drawable normalDrawable, Drawable checkedDrawable,
                                                         Drawable disabledDrawable, Drawable disabledCheckedDrawable) {
        StateListDrawable teaListDrawable = new StateListDrawable();
        // Each entry fixes both the enabled and the checked state, so exactly one of the four
        // matches any view state and their order does not matter.
        teaListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
                checkedDrawable);
        teaListDrawable.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
                normalDrawable);
        teaListDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
                disabledCheckedDrawable);
        teaListDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked},
                disabledDrawable);
        return teaListDrawable;
    }
}
