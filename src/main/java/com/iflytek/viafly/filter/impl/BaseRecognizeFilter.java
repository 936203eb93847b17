/*
 * Default filter for focuses with no specific filter. It copies only the common fields into an
 * EmptyFilterResult and returns null for a null result.
 */
package com.iflytek.viafly.filter.impl;

import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.filter.interfaces.RecognizeFilter;

import unnamed.EmptyFilterResult;
import unnamed.Logger;

/**
 * default filter
 */
public class BaseRecognizeFilter extends RecognizeFilter {
    private EmptyFilterResult mFilterResult;

    /**
     * base filter result
     * 
     * @param result
     */
    @Override
    public FilterResult filterRecognizeResult(RecognizerResult result) {
        if (result == null) {
            Logger.d("ViaFly_RecognizeFilter", "recognize result is null");
            return null;
        }
        mFilterResult = new EmptyFilterResult();
        // Only the shared common fields are filled; no focus-specific XML is read.
        mFilterResult = (EmptyFilterResult) filterCommonResult(mFilterResult, result);
        return mFilterResult;
    }
}
