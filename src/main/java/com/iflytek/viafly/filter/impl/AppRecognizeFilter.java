/*
 * Turns a recognition result with the app focus into a BrowserFilterResult. The common fields are
 * copied first; then the parsed XML's obj elements supply a name and a search URL, and only the
 * first value of each is kept. A null result returns null. Any exception is logged, and the partly
 * filled result is still returned.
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

public class AppRecognizeFilter extends RecognizeFilter {
    /**
     * Replaced on every call, so it only holds the result of the latest call.
     */
    private BrowserFilterResult mSurfInternetItem;
    @Override
    public FilterResult filterRecognizeResult(RecognizerResult result) {
        if (result == null) {
            Logger.d("ViaFly_RecognizeFilter", "recognize result is null");
            return null;
        }
        mSurfInternetItem = new BrowserFilterResult();
        try {
            mSurfInternetItem = (BrowserFilterResult) filterCommonResult(mSurfInternetItem, result);
            XmlElement root = filterXmlDoc(result).getRoot();

            List<XmlElement> resultElements = getResultElements(root);
            List<XmlElement> objElements = getObjElements(resultElements);

            List<String> nameList = new ArrayList<String>();
            List<String> searchUrlList = new ArrayList<String>();
            if(objElements!=null&& objElements.size()>0){

                // Each pass replaces both lists, so only the last obj element counts. For example,
                // with two obj elements the search name comes from the second one's first name.
                for (XmlElement obj : objElements) {
                    List<XmlElement> nameElements = obj.getSubElement("name");
                    nameList = filterSubElements(nameElements);

                    List<XmlElement> searchUrlElements = obj.getSubElement("search_url");
                    searchUrlList = filterSubElements(searchUrlElements);

                }
            }

            // The focus is set here whatever the XML contained, so a result that failed to parse
            // after the common fields still carries the app focus.
            mSurfInternetItem.setFocus("app");

            if (nameList.size() > 0) {
                mSurfInternetItem.setSearchName(nameList.get(0));
            }

            if (searchUrlList.size() > 0) {
                mSurfInternetItem.setSearchUrl(searchUrlList.get(0));
            }

        } catch (Exception e) {
           Logger.e("ViaFly_RecognizeFilter", e.getMessage());
        }

        return mSurfInternetItem;
    }
}
