/*
 * Extracts an original text and its translation from a recognizer result into a TextFilterResult,
 * as title and summary. The common fields are copied first, then the original and translated
 * sub-elements of each obj are read. Each obj overwrites the previous values, and only the first
 * value of each list is stored. A null input returns null; an exception is printed and the partly
 * filled result is returned.
 */
package com.iflytek.viafly.filter.impl;

import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.util.xml.XmlElement;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.filter.interfaces.RecognizeFilter;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.TextFilterResult;

public class TranslationRecognizeFilter extends RecognizeFilter {
    /**
     * Replaced on every non-null call; it holds the latest result.
     */
    private TextFilterResult mTranslationFilterResult;

    @Override
    public FilterResult filterRecognizeResult(final RecognizerResult recognizerResult) {
        FilterResult filterResult;

        if (recognizerResult == null) {
            Logger.d("ViaFly_RecognizeFilter", "recognize result is null");
            filterResult = null;
        } else {
            mTranslationFilterResult = new TextFilterResult();

            try {
                mTranslationFilterResult = (TextFilterResult) filterCommonResult(
                        mTranslationFilterResult, recognizerResult);

                // 进行xml结果的解析
                XmlElement docElement = filterXmlDoc(recognizerResult).getRoot();

                // 获取result标签集合
                List<XmlElement> resultElements = getResultElements(docElement);

                // 获取obj标签集合
                List<XmlElement> objElements = getObjElements(resultElements);

                List<String> original = new ArrayList<String>();
                List<String> translated = new ArrayList<String>();

                if (objElements != null && objElements.size() > 0) {
                    // Both lists are replaced on each pass, so the last obj decides; a last obj
                    // without a translated element leaves no summary, even if an earlier obj had
                    // one.
                    for (XmlElement objChild : objElements) {
                        List<XmlElement> originalElements = objChild.getSubElement("original");
                        original = filterSubElements(originalElements);

                        List<XmlElement> translatedElements = objChild.getSubElement("translated");
                        translated = filterSubElements(translatedElements);
                    }
                }

                // 原文
				if (original.size() > 0) {
                    // Title and summary are each set only when their list is non-empty, otherwise
                    // they keep their defaults.
                    mTranslationFilterResult.setTitle(original.get(0));
                }

                // 翻译内容
				if (translated.size() > 0) {
					mTranslationFilterResult.setSummary(translated.get(0));
                }
            } catch (Exception e) {
                // The stack trace is printed and execution falls through, so the result may lack a
                // title or summary.
                e.printStackTrace();
            }

            filterResult = mTranslationFilterResult;
        }

        return filterResult;
    }
}
