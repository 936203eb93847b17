/*
 * Mutable holder for the fields that every recognized domain result shares. Each property is a
 * protected field with a plain getter and setter, so subclasses can also use the fields directly.
 * Nothing is checked or converted, and every field is null until set.
 */
package com.iflytek.viafly.filter.interfaces;

/**
 * 过滤结果基类：识别结果（biz_result）中各领域共有的部分。
 * 领域（focus）、状态、错误描述、提示语、操作、渠道、识别文本、请求时间和语义版本。
 */
public class FilterResult {
    /**
     * Domain name that drives handling: AbsFocusHandleTask compares it with "flight" and "train",
     * and WidgetViaFlyAnswerView compares it with "dialog".
     */
    protected String mFocus;
    /**
     * AbsFocusHandleTask compares this with "success" using exact equals, so any difference in
     * case or whitespace counts as failure.
     */
    protected String mStatus;
    /**
     * Shown first when understanding fails; AbsFocusHandleTask falls back to mTip when this is
     * null or empty.
     */
    protected String mDescription;
    protected String mTip;
    protected String mOperation;
    protected String mChannel;
    /**
     * The recognized text that AbsFocusHandleTask shows as the user's question.
     */
    protected String mRawText;
    protected String mSpeechText;
    protected String mDialogInfo;
    /**
     * Date and time are stored as separate strings and are never parsed here.
     */
    protected String mDate;
    protected String mTime;
    protected String mNlpVersion;

    public String getFocus() {
        return mFocus;
    }

    public void setFocus(String focus) {
        mFocus = focus;
    }

    /** "success" 表示服务端理解成功 */
    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getTip() {
        return mTip;
    }

    public void setTip(String tip) {
        mTip = tip;
    }

    public String getOperation() {
        return mOperation;
    }

    public void setOperation(String operation) {
        mOperation = operation;
    }

    public String getChannel() {
        return mChannel;
    }

    public void setChannel(String channel) {
        mChannel = channel;
    }

    public String getRawText() {
        return mRawText;
    }

    public void setRawText(String rawText) {
        mRawText = rawText;
    }

    /** 服务端给出的播报文本，可为空 */
    public String getSpeechText() {
        return mSpeechText;
    }

    public void setSpeechText(String speechText) {
        mSpeechText = speechText;
    }

    /** 服务端要求追问时的对话文本（dialog_info），可为空 */
    public String getDialogInfo() {
        return mDialogInfo;
    }

    public void setDialogInfo(String dialogInfo) {
        mDialogInfo = dialogInfo;
    }

    /** 请求日期 yyyy-MM-dd */
    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    /** 请求时间 HH:mm:ss */
    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        mTime = time;
    }

    public String getNlpVersion() {
        return mNlpVersion;
    }

    public void setNlpVersion(String nlpVersion) {
        mNlpVersion = nlpVersion;
    }
}
