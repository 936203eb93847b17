/*
 * Collects contact names and numbers from a recognizer result into a ContactFilterResult, used
 * through its ListFilterResult type. After the common fields are copied, the name and code values
 * of every obj element are appended in document order. The names become the items and the codes
 * become the extras; each is set only when non-empty. A null input returns null; an exception is
 * logged and the partly filled result is still returned.
 */
package com.iflytek.viafly.filter.impl;

import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.util.xml.XmlElement;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.filter.interfaces.RecognizeFilter;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.ContactFilterResult;
import unnamed.ListFilterResult;

/**
 * TelephoneRecognizeFilter
 */
public class TelephoneRecognizeFilter extends RecognizeFilter {
    /**
     * Replaced on every non-null call; it holds the most recent result.
     */
    private ListFilterResult mCallFilterResult;

    @Override
    public FilterResult filterRecognizeResult(final RecognizerResult recognizerResult) {
        FilterResult callFilterResult;

        if (recognizerResult == null) {
            Logger.d("ViaFly_RecognizeFilter", "recognize result is null");
            callFilterResult = null;
        } else {
            // Created as ContactFilterResult but handled as ListFilterResult; the cast after
            // filterCommonResult relies on that.
            mCallFilterResult = new ContactFilterResult();

            try {
                mCallFilterResult = (ListFilterResult) filterCommonResult(mCallFilterResult,
                        recognizerResult);

                // 进行xml结果的解析
                XmlElement docElement = filterXmlDoc(recognizerResult).getRoot();

                // 获取result标签集合
                List<XmlElement> resultElements = getResultElements(docElement);

                // 获取obj标签集合
                List<XmlElement> objElements = getObjElements(resultElements);

                List<String> allName = new ArrayList<String>();
                List<String> allNumbers = new ArrayList<String>();

                if (objElements != null && objElements.size() > 0) {
                    for (XmlElement objChild : objElements) {
                        List<XmlElement> namesElements = objChild.getSubElement("name");
                        // filterSubElements runs twice, once for the emptiness test and once for
                        // the values appended.
                        if (filterSubElements(namesElements).size() > 0) {
                            allName.addAll(filterSubElements(namesElements));
                        }

                        // Names and numbers are appended independently. Two objs that each have
                        // one name and one code give items [n1, n2] and extras [c1, c2], but an
                        // obj with a name and no code makes the lists different lengths, so
                        // positions no longer pair up.
                        List<XmlElement> numbersElements = objChild.getSubElement("code");
                        if (filterSubElements(numbersElements).size() > 0) {
                            allNumbers.addAll(filterSubElements(numbersElements));
                        }
                    }
                }
                
                // An empty list leaves the items at their default rather than setting an empty
                // list.
                if (allName.size() > 0) {
                    mCallFilterResult.setItems(allName);
                }

                if (allNumbers.size() > 0) {
                    mCallFilterResult.setExtras(allNumbers);
                }
            } catch (Exception e) {
                Logger.e("ViaFly_RecognizeFilter", e.getMessage());
            }

            callFilterResult = mCallFilterResult;
        }

        return callFilterResult;
    }
}
