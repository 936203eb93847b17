/*
 * Serializable carrier for a call lookup result, sent as an Intent extra to the call activity.
 * Besides the message fields inherited from HandlerResult, it holds the candidate list. When one
 * contact can be called directly, it also holds the auto-dial flag with that contact's name and
 * number.
 */
package com.iflytek.viafly.handle.impl.telephone;

import com.iflytek.viafly.handle.entities.HandlerResult;

import java.io.Serializable;
import java.util.List;

/**
 * 电话业务结果
 */
public class TelephoneFunctionResult extends HandlerResult implements Serializable {

    /**
     * Fixed, so serialized instances match this class across builds as long as its fields stay
     * compatible.
     */
    private static final long serialVersionUID = -3726338771137578541L;
    /**
     * Raw List; the function handler fills it with ContactRecord entries from name lookups.
     */
    private List mInteractionList;
    // 是否直接拨打标记
    private boolean mAutoDialFlag = false;
    /**
     * Meaningful only when the auto-dial flag is true.
     */
    private String mAutoDialName;
    private String mAutoDialNumber;

    /**
     * 获取待干涉列表
     * 
     * @return
     */
    public List getInteractionList() {
        return mInteractionList;
    }

    /**
     * 是否直接唤起拨号界面
     * 
     * @return
     */
    public boolean isAutoDial() {
        return mAutoDialFlag;
    }

    /**
     * 获取直接拨打的用户名称
     * 
     * @return
     */
    public String getAutoDialName() {
        return mAutoDialName;
    }

    /**
     * 获取直接拨打的用户号码
     * 
     * @return
     */
    public String getAutoDialNumber() {
        return mAutoDialNumber;
    }

    /**
     * 是否直接拨号
     * 
     * @param autoDial
     */
    public void setAutoDial(boolean autoDial) {
        mAutoDialFlag = autoDial;
    }

    /**
     * 设置拨打用户的名称
     * 
     * @param autoDialName
     */
    public void setAutoDialName(String autoDialName) {
        mAutoDialName = autoDialName;
    }

    /**
     * 设置拨打用户的号码
     * 
     * @param autoDialNumber
     */
    public void setAutoDialNumber(String autoDialNumber) {
        mAutoDialNumber = autoDialNumber;
    }

    /**
     * 设置待干涉类表
     * 
     * @param interactionList
     */
    public void setInteractionList(List interactionList) {
        mInteractionList = interactionList;
    }
}
