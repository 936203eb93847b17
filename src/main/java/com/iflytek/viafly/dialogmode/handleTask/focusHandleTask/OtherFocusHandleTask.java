/*
 * Handles the remaining focus results by passing the recognizer result to the inherited
 * handleLauncherResult; the filter result is ignored.
 */
package com.iflytek.viafly.dialogmode.handleTask.focusHandleTask;

import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.viafly.dialogmode.handleTask.focusHandleTask.base.AbsFocusHandleTask;
import com.iflytek.viafly.filter.interfaces.FilterResult;

public class OtherFocusHandleTask extends AbsFocusHandleTask {
    private static final String TAG = OtherFocusHandleTask.class.getSimpleName();

    @Override
    public boolean handleFocusResult(RecognizerResult mRecognizerResult,
                                     FilterResult filterResult) {
        handleLauncherResult(mRecognizerResult);
        // Returns true in every case, regardless of what handleLauncherResult did.
        return true;
    }
}
