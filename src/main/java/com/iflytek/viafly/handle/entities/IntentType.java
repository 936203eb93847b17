package com.iflytek.viafly.handle.entities;

/**
 * 当表达达到联系人时，需要指定是哪些类型的联系人
 * 该枚举是联系人的语义类型，在命名规则是模糊匹配的规则
 */
public enum IntentType {
    /**
     * The constants are matched by their exact names, so renaming one changes how it matches.
     */
    normal,// 非固定语义
    select_contact_name,//选择联系人
    select_contact_number,//选择联系人号码
    select_sms_send_confirm,// 发送短信确认回话
    sms_content,// 短信内容
    select_schedule_confirm,// 日程的语义
    receive_sms_contact,//语音阅读短信触发的语义
}
