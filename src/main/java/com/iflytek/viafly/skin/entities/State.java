/*
 * Lists eight control states, four of which pair enabled or disabled with checked or unchecked.
 */
package com.iflytek.viafly.skin.entities;

/**
 * 控件的状态
 *
 */
public enum State {
    NORMAL,
    FOCUSED,
    PRESSED,
    DISABLED,
    ENABLED_AND_CHECKED,
    ENABLED_AND_UNCHECKED,
    DISABLED_AND_CHECKED,
    DISABLED_AND_UNCHECKED
}
