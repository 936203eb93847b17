/*
 * Turns a recognition result for a music request into a DetailFilterResult. The base class fills
 * the common fields, then each obj element in the result XML is read for a title, song items,
 * singer extras and a type taken from its ms_response child. When an obj has no name children, its
 * code children stand in for the title and also become the summary. Values are stored as each obj
 * is read, so with several objs a later one replaces earlier values wherever it supplies its own.
 * Errors are logged and the partial item is returned.
 */
package com.iflytek.viafly.filter.impl;

import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.util.xml.XmlElement;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.filter.interfaces.RecognizeFilter;

import java.util.ArrayList;
import java.util.List;

import unnamed.DetailFilterResult;
import unnamed.LogUtil2;

/**
 * 类的功能描述<br>
 * 音乐结果过滤
 */
public class MusicRecognizeFilter extends RecognizeFilter
{

    @Override
    public FilterResult filterRecognizeResult(RecognizerResult result)
    {
        if (null == result)
        {
            LogUtil2.d("ViaFly_RecognizeFilter", "recognize result is null");
            return null;
        }

        // 解析内容

        DetailFilterResult musicItem = new DetailFilterResult();
        // Set before filterCommonResult runs, on the object that is passed to it.
        musicItem.setFocus("music");
        try
        {

            // 公共部分
            musicItem = (DetailFilterResult) filterCommonResult(musicItem, result);

            // 解析xml
            XmlElement root = filterXmlDoc(result).getRoot();

            List<XmlElement> resultList = getResultElements(root);
            List<XmlElement> objList = getObjElements(resultList);

            List<String> titlelist = new ArrayList<String>();
            List<String> summarylist = new ArrayList<String>();

            if (objList != null && objList.size() > 0)
            {
                for (XmlElement obj : objList)
                {
                    // name节点为空时取code节点
                    List<XmlElement> titleElementList = obj.getSubElement("name");

                    List<String> titles = filterSubElements(titleElementList);
                    // For example, an obj with no name but code [X] gives title X and summary X.
                    // An obj with name [Y] gives title Y and leaves the summary as an earlier obj
                    // left it, or unset.
                    if (titles.size() == 0)
                    {
                        titleElementList = obj.getSubElement("code");

                        titles = filterSubElements(titleElementList);

                        summarylist = titles;
                    }

                    List<XmlElement> urlElementList = obj.getSubElement("url");

                    // The title is taken from the name (or code) children; each obj overwrites
                    // it, so the last obj wins.
                    titlelist = titles;

                    // item的获取
                    List<XmlElement> itemElementList = obj.getSubElement("song");

                    // Items are replaced only when the obj has song children, so an obj without
                    // songs keeps the list stored for an earlier obj.
                    if (null != itemElementList && itemElementList.size() > 0)
                    {
                        List<String> items = filterSubElements(itemElementList);
                        musicItem.setItems(items);
                    }

                    // extra的获取
                    List<XmlElement> extraElementList = obj.getSubElement("singer");

                    // Extras follow the same rule, using singer children.
                    if (null != extraElementList && extraElementList.size() > 0)
                    {
                        List<String> extras = filterSubElements(extraElementList);
                        musicItem.setExtras(extras);
                    }

                    // 由xml.node中获取ms_response
                    List<XmlElement> nodeElementList = obj.getSubElement("ms_response");

                    if (null != nodeElementList && nodeElementList.size() > 0)
                    {
                        List<String> menus = filterSubElements(nodeElementList);

                        // Only the first ms_response text is used as the type.
                        if (menus != null && menus.size() > 0)
                        {
                            musicItem.setType(menus.get(0));
                        }
                    }

                }
            }

            if (titlelist.size() > 0)
            {
                musicItem.setTitle(titlelist.get(0));
            }

            // summarylist is filled only in the code fallback, so a result whose objs all have
            // names gets no summary.
            if (summarylist.size() > 0)
            {
                musicItem.setSummary(summarylist.get(0));
            }

        }
        catch (Exception e)
        {
            LogUtil2.e("ViaFly_RecognizeFilter",
                    e.getMessage());
        }

        return musicItem;
    }

}
