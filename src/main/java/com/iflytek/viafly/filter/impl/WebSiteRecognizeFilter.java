/*
 * Builds a BrowserFilterResult with focus "website" from a recognizer result: the search name
 * comes from the name sub-elements and the URL from the code sub-elements of the last obj element.
 * When a name exists but no URL was found, a search URL is built from
 * SearchLauncher.getSearchUrl() plus the encoded name. A null input returns null; exceptions are
 * logged and the partial result is returned.
 */
package com.iflytek.viafly.filter.impl;

import android.net.Uri;

import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.util.xml.XmlElement;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.filter.interfaces.RecognizeFilter;
import com.iflytek.viafly.surf_internet.entites.BrowserFilterResult;

import java.util.ArrayList;
import java.util.List;

import unnamed.SearchLauncher;
import unnamed.Logger;

/**
 * WebSiteRecognizeFilter
 */
public class WebSiteRecognizeFilter extends RecognizeFilter {
    /**
     * Reassigned on each non-null call, so concurrent calls on one instance would overwrite each
     * other's result.
     */
    private BrowserFilterResult mSurfInternetItem;

    @Override
    public FilterResult filterRecognizeResult(final RecognizerResult recognizerResult) {
        FilterResult surfInterentItem;

        if (recognizerResult == null) {
            Logger.d("ViaFly_RecognizeFilter", "recognize result is null");
            surfInterentItem = null;
        } else {
            mSurfInternetItem = new BrowserFilterResult();

            try {
                mSurfInternetItem = (BrowserFilterResult) filterCommonResult(mSurfInternetItem,
                        recognizerResult);

                // 进行xml结果的解析
                XmlElement docElement = filterXmlDoc(recognizerResult).getRoot();

                // 获取result标签集合
                List<XmlElement> resultElements = getResultElements(docElement);

                // 获取obj标签集合
                List<XmlElement> objElements = getObjElements(resultElements);

                List<String> names = new ArrayList<String>();
                List<String> urls = new ArrayList<String>();

                if (objElements != null && objElements.size() > 0) {
                    for (XmlElement objChild : objElements) {
                        // Both lists are replaced on every pass, so only the last obj's name and
                        // code values are used.
                        List<XmlElement> nameElements = objChild.getSubElement("name");
                        names = filterSubElements(nameElements);

                        // The URL list is read from the "code" sub-elements.
                        List<XmlElement> urlElements = objChild.getSubElement("code");
                        urls = filterSubElements(urlElements);
                    }
                }

				mSurfInternetItem.setFocus("website");
				if (urls.size() > 0) {
					mSurfInternetItem.setSearchUrl(urls.get(0));
				}
				if (names.size() > 0) {
					mSurfInternetItem.setSearchName(names.get(0));
				}

                // Unlike the stock filter, this builds the URL from the search name, not the raw
                // text. For example, a name with a space and no code gives the search base
                // followed by the name with the space encoded as %20.
                if (mSurfInternetItem.getSearchName() != null
                        && mSurfInternetItem.getSearchUrl() == null) {
                    Uri uri = Uri.parse(SearchLauncher.getSearchUrl()
                            + Uri.encode(mSurfInternetItem.getSearchName()));
					mSurfInternetItem.setSearchUrl(uri.toString());
                }
            } catch (Exception e) {
                Logger.e("ViaFly_RecognizeFilter", e.getMessage());
            }

            // Returned even after a caught exception, possibly without focus, URL or name.
            surfInterentItem = mSurfInternetItem;
        }

        return surfInterentItem;
    }
}
