/*
 * Serializable handler result that carries an interaction list and the text of a short message,
 * set and read through plain accessors.
 */
package com.iflytek.viafly.handle.impl.message;

import com.iflytek.viafly.handle.entities.HandlerResult;

import java.io.Serializable;
import java.util.List;

public class MessageFunctionResult extends HandlerResult implements Serializable {

    private static final long serialVersionUID = -2897126659045864536L;
    /**
     * Untyped list; its element type depends on whoever fills it.
     */
    private List mInteractionList;
    private String mSmsContent;

    public List getInteractionList() {
        return mInteractionList;
    }

    public String getSmsContent() {
        return mSmsContent;
    }

    public void setInteractionList(List mInteractionList) {
        this.mInteractionList = mInteractionList;
    }

    public void setSmsContent(String sms_content) {
        this.mSmsContent = sms_content;
    }

}
