/*
 * Base step shared by SMS handlers: makes sure a SmsContactUtil exists and accepts only
 * ListFilterResult input, storing it in mContactFilterResult and its title as the message text;
 * any other type triggers showNoResult.
 */
package com.iflytek.viafly.handle.impl.message;

import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.handle.impl.contacts.ContactsResultHandler;
import com.iflytek.viafly.handle.util.ContactInteractionHandler;
import com.iflytek.viafly.sms.util.SmsContactUtil;

import unnamed.ListFilterResult;
import unnamed.Logger;

public  abstract class MessageResultHandler extends ContactsResultHandler {

    protected SmsContactUtil mSmsContactUtil;
    protected ContactInteractionHandler mContactInteractionHandler;
    protected static final String TAG = "Via_MessageResultHandler";
    protected String mContent;

    @Override
    public void handleSuccess(FilterResult result) {
        // Created on the first call and reused on later calls of the same handler.
        if (mSmsContactUtil == null)
        {
            mSmsContactUtil = new SmsContactUtil(mContext);
        }
        if (!(result instanceof ListFilterResult))
        {
			Logger.d(TAG, "result is not Contact instance");
            showNoResult();
        }
        else
        {
            mContactFilterResult = (ListFilterResult)result;
            mSmsContactUtil.setSmsContent(mContactFilterResult.getTitle());
        }
    }
}
