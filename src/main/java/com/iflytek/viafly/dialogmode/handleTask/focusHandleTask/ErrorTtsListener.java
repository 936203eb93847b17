/*
 * Serves as the default TTS listener for ErrorFocusHandleTask; every callback body is empty, so
 * speech events trigger nothing, and the owner reference is only stored.
 */
package com.iflytek.viafly.dialogmode.handleTask.focusHandleTask;

import com.iflytek.business.speech.ITtsListener;

class ErrorTtsListener extends ITtsListener.Stub {
	final ErrorFocusHandleTask owner;
	
	ErrorTtsListener(ErrorFocusHandleTask errorFocusHandleTask) {
		owner = errorFocusHandleTask;
	}
	
    @Override
    public void onInterruptedCallback() {

    }
    
    @Override
    public void onProgressCallBack(int currentValue) {
        
    }
    
    @Override
    public void onPlayCompletedCallBack(int returnType) {
        
    }
    
    @Override
    public void onPlayBeginCallBack() {
        
    }
}
