/*
 * Turns a recognition result with the flight focus into a BrowserFilterResult. The common fields
 * are copied, and the first url value of the obj elements becomes the search URL. A null result
 * returns null, and an exception is logged with the partial result returned.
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

public class FlightRecognizeFilter extends RecognizeFilter {
    /**
     * Replaced on each call and returned to the caller.
     */
    private BrowserFilterResult mFlight;

    @Override
    public FilterResult filterRecognizeResult(RecognizerResult result) {
        if (result == null) {
            Logger.d("ViaFly_RecognizeFilter", "recognize result is null");
            return null;
        }
        mFlight = new BrowserFilterResult();
        try {
            mFlight = (BrowserFilterResult) filterCommonResult(mFlight, result);
            XmlElement root = filterXmlDoc(result).getRoot();

            List<XmlElement> resultElements = getResultElements(root);
            List<XmlElement> objElements = getObjElements(resultElements);

            List<String> flightUrlList = new ArrayList<String>();
            if(objElements!=null&&objElements.size()>0){

                // Each pass replaces the list, so the URL comes from the last obj element.
                for (XmlElement obj : objElements) {
                    List<XmlElement> flightUrlElements = obj.getSubElement("url");
                    flightUrlList = filterSubElements(flightUrlElements);
                }
            }
            // The focus is set here whatever the XML holds; the search URL is set only when a url
            // value exists.
            mFlight.setFocus("flight");
            if (flightUrlList.size() > 0) {
                mFlight.setSearchUrl(flightUrlList.get(0));
            }
        } catch (Exception e) {
            Logger.e("ViaFly_RecognizeFilter", e.getMessage());
        }
        return mFlight;
    }
}
