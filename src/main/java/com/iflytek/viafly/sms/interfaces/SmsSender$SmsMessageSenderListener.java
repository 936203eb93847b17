package com.iflytek.viafly.sms.interfaces;

/**
 * Callback for the outcome of sending a message, reported as an int state.
 */
public interface SmsSender$SmsMessageSenderListener {
    public void receiveSmsSendState(int state);
}
