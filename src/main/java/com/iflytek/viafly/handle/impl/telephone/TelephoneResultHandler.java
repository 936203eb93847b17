/*
 * Shared first step for the telephone handlers, which call it before their own handling.
 * handleSuccess creates the CallDialer on first use. It stores a ContactFilterResult as
 * mContactFilterResult, or shows the no-result notice for any other result.
 */
package com.iflytek.viafly.handle.impl.telephone;

import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.handle.impl.contacts.ContactsResultHandler;
import com.iflytek.viafly.handle.util.ContactInteractionHandler;

import unnamed.CallDialer;
import unnamed.ContactFilterResult;
import unnamed.LogUtil2;

public abstract class TelephoneResultHandler extends ContactsResultHandler {

    protected static final String TAG = "Via_TelephoneResultHandler";
    protected ContactInteractionHandler mContactInteractionHandler;
    protected CallDialer mCallContactUtil;

    @Override
    public void handleSuccess(FilterResult result) {

        if (mCallContactUtil == null) {
            mCallContactUtil = new CallDialer(mContext);
        }
        // A null result also fails this check and shows the no-result notice.
        if (!(result instanceof ContactFilterResult)) {
            LogUtil2.d(TAG, "result is not Contact instance");
            showNoResult();
            return;
        }
        mContactFilterResult = (ContactFilterResult) result;
    }
}
