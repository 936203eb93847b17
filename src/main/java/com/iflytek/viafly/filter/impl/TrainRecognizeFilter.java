/*
 * Builds a BrowserFilterResult with focus "train" and, when present, a search URL taken from the
 * first url value of the last obj element; a null input returns null and exceptions are logged.
 */
package com.iflytek.viafly.filter.impl;

import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.util.xml.XmlElement;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.filter.interfaces.RecognizeFilter;
import com.iflytek.viafly.surf_internet.entites.BrowserFilterResult;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;

/**
 * TrainRecognizeFilter
 */
public class TrainRecognizeFilter extends RecognizeFilter {
    /**
     * Replaced on every non-null call and returned to the caller.
     */
    private BrowserFilterResult mTrain;

    @Override
    public FilterResult filterRecognizeResult(final RecognizerResult recognizerResult) {
        FilterResult surfInterentItem;

        if (recognizerResult == null) {
            Logger.d("ViaFly_RecognizeFilter", "recognize result is null");
            surfInterentItem = null;
        } else {
            mTrain = new BrowserFilterResult();

            try {
                mTrain = (BrowserFilterResult) filterCommonResult(mTrain, recognizerResult);

                // 进行xml结果的解析
                XmlElement docElement = filterXmlDoc(recognizerResult).getRoot();

                // 获取result标签集合
                List<XmlElement> resultElements = getResultElements(docElement);

                // 获取obj标签集合
                List<XmlElement> objElements = getObjElements(resultElements);

                List<String> urls = new ArrayList<String>();

                if (objElements != null && objElements.size() > 0) {
                    // Every obj replaces urls, so the last obj wins even when it has no url; an
                    // empty last obj clears URLs found in earlier ones.
                    for (XmlElement objChild : objElements) {
                        List<XmlElement> urlElements = objChild.getSubElement("url");
                        urls = filterSubElements(urlElements);
                    }
                }

				// Skipped when anything above threw, so a failed parse returns a result with no
				// train focus.
				mTrain.setFocus("train");
				if (urls.size() > 0) {
					mTrain.setSearchUrl(urls.get(0));
				}

            } catch (Exception e) {
                Logger.e("ViaFly_RecognizeFilter", e.getMessage());
            }

            surfInterentItem = mTrain;
        }

        return surfInterentItem;
    }
}
