/*
 * Turns a recognition result with the lbs focus into a BrowserFilterResult. The common fields are
 * copied, then the first url value of the obj elements becomes the search URL. A null result
 * returns null; an exception is logged and the partly filled result is still returned.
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

public class LbsRecognizeFilter extends RecognizeFilter {
    /**
     * Replaced on each call, so it holds only the latest result.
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

            List<String> urlList = new ArrayList<String>();

            if(objElements!=null&&objElements.size()>0){

                // Each pass replaces the list, so with several obj elements only the last one's
                // first url is used.
                for (XmlElement obj : objElements) {
                    List<XmlElement> urlElements = obj.getSubElement("url");
                    urlList = filterSubElements(urlElements);
                }
            }

            // The focus is fixed here and not read from the XML; without a url value the search
            // URL keeps its default.
            mSurfInternetItem.setFocus("lbs");
            if (urlList.size() > 0) {
                mSurfInternetItem.setSearchUrl(urlList.get(0));
            }
        } catch (Exception e) {
           Logger.e("ViaFly_RecognizeFilter", e.getMessage());
        }

        return mSurfInternetItem;
    }
}
