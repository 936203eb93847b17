/*
 * Builds a contact list result from a recognition result. The common fields come first; then the
 * parsed XML gives a channel, the names and codes of all obj elements, and the receiver of the
 * first result element. Names become the items, codes the extras, and the first receiver the
 * summary. A null result returns null, and an exception is logged with the partial result still
 * returned.
 */
package com.iflytek.viafly.filter.impl;

import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.util.xml.XmlElement;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.filter.interfaces.RecognizeFilter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContactFilterResult;
import unnamed.ListFilterResult;
import unnamed.Logger;

public class ContactRecognizeFilter extends RecognizeFilter {
    private ListFilterResult mContactFilterResult;

    /**
     * Looks only at the first result element, because the loop breaks after one pass; a null or
     * empty list gives null.
     */
    private List<XmlElement> getReceiverElements(List<XmlElement> elements) {
        List<XmlElement> infoElement = null;
        if (elements != null && elements.size()>0) {
            for (XmlElement element : elements) {
                infoElement = element.getSubElement("receiver");
                break;
            }
        }
        return infoElement;
    }

    @Override
    public FilterResult filterRecognizeResult(RecognizerResult result) {
        if (result == null) {
            Logger.d("ViaFly_RecognizeFilter", "recognize result is null");
            return null;
        }
        // The object is a ContactFilterResult, held through the ListFilterResult type the setters
        // below use.
        mContactFilterResult = new ContactFilterResult();
        try {
            mContactFilterResult = (ListFilterResult) filterCommonResult(mContactFilterResult, result);
            List<String> channelList = new ArrayList<String>();
            List<String> receiverList = new ArrayList<String>();
            XmlElement root = filterXmlDoc(result).getRoot();
            List<XmlElement> resultElements = getResultElements(root);
            List<XmlElement> objElements = getObjElements(resultElements);
            List<XmlElement> receiverElements = getReceiverElements(resultElements);

            // Only the first channel value is used.
            channelList = filterChannelResult(resultElements);
            receiverList = filterSubElements(receiverElements);
            List<String> nameList = new ArrayList<String>();
            List<String> codeList = new ArrayList<String>();
            if(objElements!=null&&objElements.size()>0){

                for (XmlElement obj : objElements) {
                    List<XmlElement> nameElements = obj.getSubElement("name");
                    // Unlike the other filters, values are appended, so every obj element
                    // contributes. For example, two obj elements with one name each give an items
                    // list of two names.
                    if (filterSubElements(nameElements).size() > 0) {
                        nameList.addAll(filterSubElements(nameElements));
                    }

                    List<XmlElement> codeElements = obj.getSubElement("code");
                    if (filterSubElements(codeElements).size() > 0) {
                        codeList.addAll(filterSubElements(codeElements));
                    }
                }
            }
            if (channelList.size() > 0) {
                mContactFilterResult.setChannel(channelList.get(0));
            }

            // Each setter runs only when its list is non-empty, so missing data leaves that field
            // at its default.
            if (nameList.size() > 0) {
                mContactFilterResult.setItems(nameList);
            }

            if (codeList.size() > 0) {
                mContactFilterResult.setExtras(codeList);
            }
            if (receiverList.size() > 0) {
                mContactFilterResult.setSummary(receiverList.get(0));
            }
        } catch (Exception e) {
            Logger.e("ViaFly_RecognizeFilter", e.getMessage());
        }
        return mContactFilterResult;
    }
}
