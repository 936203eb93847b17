package com.iflytek.business.speech.aitalk.interfaces;

import java.util.List;

/**
 * Callback pair for asynchronous recognition: results on success, an error code on failure.
 */
public interface IAitalkListener{
    /**
     * When asynchronous method of result will be notified to the callback results.
     * 
     * @param results Recognition results
     */
    void onResults(List<AitalkResult> results);

    /**
     * If run-time error occurs, will notify parameters are error code .
     *
     * @param errorCode Error code.
     */
    void onError(int errorCode);
}
