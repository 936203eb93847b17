/*
 * Turns a speech recognition result for a map request into a BrowserFilterResult.
 * filterRecognizeResult fills the common fields through the base class, parses the result XML, and
 * walks each obj element for point names, a client-side ready flag and a url. It then keeps the
 * first name and the first url found. An exception during parsing is logged, and the partly filled
 * result is still returned.
 */
package com.iflytek.viafly.filter.impl;

import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.util.xml.XmlAttribute;
import com.iflytek.util.xml.XmlElement;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.filter.interfaces.RecognizeFilter;
import com.iflytek.viafly.surf_internet.entites.BrowserFilterResult;

import java.util.ArrayList;
import java.util.List;

import unnamed.LogUtil2;

/**
 * 类的功能描述<br>
 * 地图结果过滤
 */
public class MapRecognizeFilter extends RecognizeFilter
{

    private final String TRUE = "true";

    /**
     * Recreated at the start of every call, so nothing from an earlier recognition is carried
     * over; the object returned is the one held here.
     */
    private BrowserFilterResult mSurfInternetItem;

    @Override
    public FilterResult filterRecognizeResult(RecognizerResult result)
    {
        // A null result gives null rather than an empty item, so callers must check for it.
        if (null == result)
        {
            LogUtil2.d("ViaFly_RecognizeFilter", "recognize result is null");
            return null;
        }

        // 解析内容
        mSurfInternetItem = new BrowserFilterResult();

        try
        {
            // 公共部分
            mSurfInternetItem = (BrowserFilterResult) filterCommonResult(mSurfInternetItem,
                    result);

            // 解析xml
            XmlElement root = filterXmlDoc(result).getRoot();

            List<XmlElement> resultList = getResultElements(root);
            List<XmlElement> objList = getObjElements(resultList);

            List<String> namelist = new ArrayList<String>();
            List<String> urllist = new ArrayList<String>();

            if (objList != null && objList.size() > 0)
            {
                for (XmlElement obj : objList)
                {
                    List<XmlElement> pointElementList = obj.getSubElement("point");

                    // Replaced for every obj, so the note ends up as the first point name of the
                    // last obj in the list.
                    namelist = filterSubElements(pointElementList);

                    // 判断是否已经打开了地图
                    if (pointElementList != null && pointElementList.size() > 0)
                    {
                        XmlElement element = pointElementList.get(0);

                        XmlAttribute ch = element.getAttribute("client");

                        // Only the first point element is checked. The item is marked ready when
                        // its client attribute is exactly the string "true"; a missing attribute
                        // or any other value leaves the flag as it was.
                        if (ch != null && TRUE.equals(ch.getValue()))
                        {
                            mSurfInternetItem.setReady(true);
                        }
                    }

                    List<XmlElement> urlElementList = obj.getSubElement("url");

                    urllist = filterSubElements(urlElementList);
                }
            }

            // Set after filterCommonResult has run, so this is the focus value the item carries
            // when returned.
            mSurfInternetItem.setFocus("map");

            if (namelist.size() > 0)
            {
                mSurfInternetItem.setNote(namelist.get(0));
            }

            if (urllist.size() > 0)
            {
                mSurfInternetItem.setSearchUrl(urllist.get(0));
            }

        }
        catch (Exception e)
        {
            LogUtil2.e("ViaFly_RecognizeFilter",
                    e.getMessage());
        }

        return mSurfInternetItem;
    }
}
