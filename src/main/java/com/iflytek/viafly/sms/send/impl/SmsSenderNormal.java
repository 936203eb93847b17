/*
 * A sender whose sendMessageByGSM does nothing, so any message routed through it is dropped
 * silently.
 */
package com.iflytek.viafly.sms.send.impl;

import android.content.Context;

import com.iflytek.viafly.sms.interfaces.SmsSender;

public class SmsSenderNormal extends SmsSender
{
    @Override
    public void sendMessageByGSM(String pAddress, String mesg, long threadId)
    {
    }

    public SmsSenderNormal(Context context)
    {
        if (null == mContext)
            mContext = context;
    }
}
