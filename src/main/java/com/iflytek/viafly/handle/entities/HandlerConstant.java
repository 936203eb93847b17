/*
 * Shared int and string constants for display mode, call source, contact type and selection
 * method.
 */
package com.iflytek.viafly.handle.entities;

public interface HandlerConstant
{

    int SHOW_TEXT = 1;
    int SHOW_VOICE = 2;

    /**
     * Each source is a distinct single bit, so a value can be tested with a mask;
     * FROM_WIDGET_POPVIEW is 0 and cannot be detected that way.
     */
    int FROM_HOME_DIALOGMODE = 0x8;
    int FROM_HOME_GRIDMODE = 0x4;
    int FROM_DISPLAY_ACTIVITY = 0x10;
    int FROM_SMS_WRITE_ACTIVITY = 0x20;
    int FROM_APP_MAIN_ACTIVITY = 0x40;
    int FROM_WEATHER_ACTIVITY = 0x80;
    int FROM_BROWSER_ACTIVITY = 0x100;

    /**
     * 弹出窗口提示
     */
    int FROM_WIDGET_POPVIEW = 0x00;
    int FROM_WIDGET = 0x2;
    /**
     * 语音状态消息盒子
     */
    int FROM_SPEECH_DIALOG = 0x1;

    int FROM_SHOP_LIST_ACTIVITY = 0x200;
    //激活首页
    int FROM_ACTIVATION_DIALOG = 0x400;
    //一键拨打界面
    int FROM_ONE_KEY_START_CALL_ACTIVITY = 0x800;

    int MSG_FUNCTION_CONTACT_QUERY = 0x000;
    String RESULT_HANDLER_DATA = "com.iflytek.viafly.unicom.RESULT_HANDLER_DATA";
    String SHOW_COVER_LAYER = "com.iflytek.viafly.unicom.SHOW_COVER_LAYER";
    String SPILT_NUM_TAG = "`";
    String SPEC_HIGHLIGHT_TAG = "&";

    /**
     * These reuse 0 and 1 with BY_SPEECH and BY_MANUAL, so the value alone does not tell which
     * pair it belongs to.
     */
    int CONTACT_NAME_TYPE = 0;// 联系人名字
    int CONTACT_NUMBER_TYPE = 1;//联系人号码
    int BY_SPEECH = 0;// 语音方式确定的联系人
    int BY_MANUAL = 1;// 手工方式选择的联系人
}
