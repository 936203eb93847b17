/*
 * Serializable message object that carries a notification's what code, payload object, title and
 * summary together with the recognition result it came from. ResultHandler.notifyObservers fills
 * the title, summary and recognition result and passes the object to its observers.
 */
package com.iflytek.viafly.handle.entities;

import com.iflytek.business.speech.RecognizerResult;

import java.io.Serializable;

/*
 * 结果处理结果实体
 */
public class HandlerResult implements Serializable {

    /**
     * Fixed serial version, so serialized instances stay readable while the class shape stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /** 消息定义值 Notification消息块使用 */
    private int mMessageWhat = 0;

    /** 消息对象 Notification消息块使用 */
    private Object mMessageObj = null;

    /** 消息标题 Notification消息块使用 */
    private String mMessageTitle;

    /** 消息概要 Notification消息块使用 */
    private String mMessageSummary;

    /** 识别结果 */
    private RecognizerResult mRecognizerResult;

    public Object getMessageObj() {
        return mMessageObj;
    }

    public String getMessageSummary() {
        return mMessageSummary;
    }

    public String getMessageTitle() {
        return mMessageTitle;
    }

    /**
     * Stays 0 unless set; notifyObservers in ResultHandler never sets it, nor the message object,
     * which stays null.
     */
    public int getMessageWhat() {
        return mMessageWhat;
    }

    /**
     * For default serialization to succeed, a non-null result here and a non-null message object
     * must themselves be serializable.
     */
    public RecognizerResult getRecognizerResult() {
        return mRecognizerResult;
    }

    public void setMessageObj(Object messageObj) {
        this.mMessageObj = messageObj;
    }

    public void setMessageSummary(String messageSummary) {
        this.mMessageSummary = messageSummary;
    }

    public void setMessageTitle(String messageTitle) {
        this.mMessageTitle = messageTitle;
    }

    public void setMessageWhat(int messageWhat) {
        this.mMessageWhat = messageWhat;
    }

    public void setRecognizerResult(RecognizerResult recognizerResult) {
        this.mRecognizerResult = recognizerResult;
    }

}
