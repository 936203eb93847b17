/*
 * Names the three kinds a skin drawable can be: image, color or state list.
 */
package com.iflytek.viafly.skin.entities;

/**
 * drawable类型
 *
 */
public enum DrawableType {
    image,
    color,
    stateList
}
