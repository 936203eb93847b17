/*
 * Turns a recognition result for a web channel request into a BrowserFilterResult with a search
 * url, a search name and a channel. After the common fields are filled, each obj element gives its
 * name and url texts, and the last obj's values win. The channel comes from filterChannelResult
 * applied to the result elements. When no url is stored, the client builds one from the channel's
 * search url and the encoded search name. Errors are logged and the partial item is returned.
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

import unnamed.LogUtil2;
import unnamed.SearchLauncher;

/**
 * 各种网页频道
 */
public class OtherRecognizeFilter extends RecognizeFilter {
    /**
     * Recreated on every call and returned as is.
     */
    private BrowserFilterResult mSurfInternetItem;

    @Override
    public FilterResult filterRecognizeResult(RecognizerResult result) {
        if (null == result) {
            LogUtil2.d("ViaFly_RecognizeFilter",
                    "recognize result is null");
            return null;
        }

        // 解析内容

        mSurfInternetItem = new BrowserFilterResult();

        try {
            // 公共部分
            mSurfInternetItem = (BrowserFilterResult) filterCommonResult(mSurfInternetItem,
                    result);

            List<String> urllist = new ArrayList<String>();
            List<String> titlelist = new ArrayList<String>();
            List<String> focuslist = new ArrayList<String>();

            // 解析xml
            XmlElement root = filterXmlDoc(result).getRoot();

            List<XmlElement> resultList = getResultElements(root);
            List<XmlElement> objList = getObjElements(resultList);

            List<String> searchFavWebs = filterChannelResult(resultList);

            if (objList != null && objList.size() > 0) {

                for (XmlElement obj : objList) {
                    // title节点
                    List<XmlElement> titleElementList = obj.getSubElement("name");

                    // url节点
                    List<XmlElement> urlElementList = obj.getSubElement("url");

                    titlelist = filterSubElements(titleElementList);

                    // The name is used only as the search name; the title list itself is not
                    // stored.
                    focuslist = titlelist;

                    urllist = filterSubElements(urlElementList);

                }

            }

            mSurfInternetItem.setFocus("other");

            if (urllist.size() > 0) {
                mSurfInternetItem.setSearchUrl(urllist.get(0));
            }
            if (focuslist.size() > 0) {
                mSurfInternetItem.setSearchName(focuslist.get(0));
            }

            if (searchFavWebs.size() > 0) {
                mSurfInternetItem.setChannel(searchFavWebs.get(0));
            }

            // For example, with no url stored, channel C and name "a b", the url becomes the
            // string that getSearchUrlFor(C) returns followed by "a%20b".
            if (mSurfInternetItem.getSearchUrl() == null) {
                // 走客户端拼接逻辑

                Uri channelDeepLink = Uri.parse(SearchLauncher
                        .getSearchUrlFor(mSurfInternetItem.getChannel())
                        + Uri.encode(mSurfInternetItem.getSearchName()));
                mSurfInternetItem.setSearchUrl(channelDeepLink.toString());

            }
        } catch (Exception e) {
            LogUtil2.e("ViaFly_RecognizeFilter",
                    e.getMessage());
        }

        return mSurfInternetItem;
    }
}
