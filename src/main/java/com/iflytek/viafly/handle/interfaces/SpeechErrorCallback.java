package com.iflytek.viafly.handle.interfaces;

/**
 * Receives integer error codes from speech recognition or playback.
 */
public interface SpeechErrorCallback {
    /**
     * callback on speech error
     *
     * @param error
     *            the error code
     */
    public void onSpeechError(int error);
}
