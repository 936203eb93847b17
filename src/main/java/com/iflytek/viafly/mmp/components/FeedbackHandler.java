/*
 * Moves feedback operation results onto the looper it was created on and passes them to
 * FeedbackComponent.onBlcResult; other message codes are ignored.
 */
package com.iflytek.viafly.mmp.components;

import android.os.Handler;
import android.os.Message;

class FeedbackHandler extends Handler
{
    final FeedbackComponent owner;

    FeedbackHandler(FeedbackComponent baseComponent)
    {
        owner = baseComponent;
    }

    @Override
    public void dispatchMessage(Message msg)
    {
        switch (msg.what)
        {

            // 建议提交结果
            case 0:
            {
                // Code 0 is the MSG_BLC_RESULT value posted by FeedbackComponent.onResult.
                owner.onBlcResult(msg.arg1, msg.obj);
                break;
            }

            default:
            {
                break;
            }
        }
    }
}
