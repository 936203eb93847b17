package com.iflytek.viafly.handle.entities;

/**
 * 当前处于与设备的位置
 */
public enum PlaceType {
    /**
     * The constant order fixes ordinal(), so reorder only if no stored ordinal depends on it.
     */
    Home,// 回到首界面
    SpeechDialog,// 对话框界面
    DisplayActivity,// 展示界面
}
