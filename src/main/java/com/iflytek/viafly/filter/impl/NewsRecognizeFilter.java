/*
 * Turns a recognition result for a news request into a NewsFilterResult. filterRecognizeResult
 * resets the shared holders, fills the common fields through the base class and walks each obj
 * element. Its param children give request values such as media, category, location, keyword and
 * date. Its data_source children are collected into the source-or-category holder by
 * filterNewsDataSource, and its news children into the news holder by filterNewsItem. These
 * helpers write into mNewsFilterResult, mNewsItemList and mNewsDataSourceList instead of returning
 * values, so they rely on filterRecognizeResult having created those objects first. Errors are
 * logged and the partial result is returned.
 */
package com.iflytek.viafly.filter.impl;

import com.iflytek.business.operation.entity.News;
import com.iflytek.business.operation.entity.NewsSourceOrCategory;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.util.xml.XmlElement;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.filter.interfaces.RecognizeFilter;

import java.util.ArrayList;
import java.util.List;

import unnamed.LogUtil2;
import unnamed.NewsFilterResult;
import unnamed.NewsWithLabel;

/**
 * 新闻结果过滤<br>
 */
public class NewsRecognizeFilter extends RecognizeFilter
{
    private static final String TAG = "ViaFly_NewsRecognizeFilter";

    /**
     * Created at the start of each call. filterNewsDataSource also writes to it, so it must exist
     * before that helper runs.
     */
    private NewsFilterResult mNewsFilterResult;

    /**
     * These two holders are recreated at the start of each recognition, so entries from earlier
     * recognitions are not carried over.
     */
    private News mNewsItemList = new News();

    /**
     * Gathers, in one call, the ids and names from every data_source element of every obj, plus
     * the param values for the "2001" entry.
     */
    private NewsSourceOrCategory mNewsDataSourceList = new NewsSourceOrCategory();

    /**
     * Returns the first category_id text of the last param element, or null when the list is null
     * or empty or that element has none. For example, params with category_id [5] and then none
     * give null, since each element replaces the list rather than adding to it.
     */
    private String filterNewsCategoryId(List<XmlElement> paraElementList)
    {
        if (null == paraElementList || paraElementList.size() == 0)
        {
            return null;
        }

        String category_id = null;
        List<String> categoryIdlist = new ArrayList<String>();
        for (XmlElement element : paraElementList)
        {
            List<XmlElement> idElementList = null;
            // category_id
            idElementList = element.getSubElement("category_id");
            categoryIdlist = filterSubElements(idElementList);
        }

        if (categoryIdlist != null && categoryIdlist.size() > 0)
        {
            category_id = categoryIdlist.get(0);
        }
        return category_id;
    }

    /**
     * Adds each data_source element's first id and first name to the shared holder in document
     * order, then stores the holder on the result. Only an entry whose id is "2001" also copies
     * newsid, remains and category_id from the param elements into the holder, and a later such
     * entry overwrites those three values. A null or empty data_source list returns at once,
     * without the setSourceOrCategory call.
     */
    private void filterNewsDataSource(List<XmlElement> paraElementList,
            List<XmlElement> paraDataSourceElementList)
    {

        if (null == paraDataSourceElementList || paraDataSourceElementList.size() == 0)
        {
            return;
        }

        for (XmlElement element : paraDataSourceElementList)
        {
            List<XmlElement> idElementList = null;
            List<XmlElement> nameElementList = null;

            // id
            idElementList = element.getSubElement("id");

            // name
            nameElementList = element.getSubElement("name");

            List<String> idlist = filterSubElements(idElementList);
            List<String> namelist = filterSubElements(nameElementList);

            // Elements without an id are skipped entirely, so the id and name lists grow together.
            if (idlist != null && idlist.size() > 0)
            {
                String typeValue = idlist.get(0);
                String nameValue = namelist.get(0);

                if (typeValue != null && typeValue.equals("2001"))
                {
                    mNewsDataSourceList.mIdList.add(typeValue);
                    mNewsDataSourceList.mNameList.add(nameValue);

                    String newsId = filterNewsId(paraElementList);
                    String remains = filterNewsRemains(paraElementList);
                    String categoryId = filterNewsCategoryId(paraElementList);
                    mNewsDataSourceList.mNewsId = newsId;
                    mNewsDataSourceList.mRemains = remains;
                    mNewsDataSourceList.mCategoryId = categoryId;

                }
                else
                {
                    NewsSourceOrCategory paraList = new NewsSourceOrCategory();
                    mNewsDataSourceList.mIdList.add(typeValue);
                    mNewsDataSourceList.mNameList.add(nameValue);
                }
            }
        }

        mNewsFilterResult.setSourceOrCategory(mNewsDataSourceList);
    }

    /**
     * Follows the same pattern as filterNewsCategoryId but reads newsid children: the last param
     * element decides, and its first text is returned.
     */
    private String filterNewsId(List<XmlElement> paraElementList)
    {
        List<String> newsIdlist = new ArrayList<String>();
        String newsId = null;

        if (null == paraElementList || paraElementList.size() == 0)
        {
            return null;
        }
        for (XmlElement element : paraElementList)
        {
            List<XmlElement> idElementList = null;
            // newsid
            idElementList = element.getSubElement("newsid");

            newsIdlist = filterSubElements(idElementList);
        }

        if (newsIdlist != null && newsIdlist.size() > 0)
        {
            newsId = newsIdlist.get(0);
        }
        return newsId;
    }

    /**
     * Collects the items of every news element into mNewsItemList and sets its status flag. A
     * "text" item adds its first title, marked title, content, marked content and source to the
     * matching lists, each only when present, so those lists can differ in length. Any other type
     * wraps the holder in a NewsWithLabel that keeps the items gathered so far. A null or empty
     * list returns early and leaves the status unset.
     */
    private void filterNewsItem(List<XmlElement> paraNewsList)
    {

        if (null == paraNewsList || paraNewsList.size() == 0)
        {
            return;
        }

        List<String> endIdlist = new ArrayList<String>();

        for (XmlElement element : paraNewsList)
        {
            // type
            List<String> typeNamelist = filterAttributeElements("type", paraNewsList);

            if (typeNamelist != null && typeNamelist.size() > 0)
            {
                String typeNamevalue = typeNamelist.get(0);

                List<XmlElement> itemsList = element.getSubElement("item");
                // A news element without item children is skipped.
                if (itemsList == null)
                {
                    continue;
                }
                for (XmlElement itemElement : itemsList)
                {
                    List<XmlElement> titleList = null;

                    endIdlist = new ArrayList<String>();

                    // title
                    titleList = itemElement.getSubElement("title");

                    List<String> titlelist = filterSubElements(titleList);

                    // A title is added for both kinds of item, but the other fields are read only
                    // for text items.
                    if (typeNamevalue != null && typeNamevalue.equals("text"))
                    {
                        List<XmlElement> markTitleList = null;
                        List<XmlElement> contentList = null;
                        List<XmlElement> markContentList = null;
                        List<XmlElement> sourceList = null;

                        List<String> markTitlelist = new ArrayList<String>();
                        List<String> contentlist = new ArrayList<String>();
                        List<String> markContentlist = new ArrayList<String>();
                        List<String> sourcelist = new ArrayList<String>();

                        // markTitle
                        markTitleList = itemElement.getSubElement("marked_title");

                        // content
                        contentList = itemElement.getSubElement("content");

                        // markContent
                        markContentList = itemElement.getSubElement("marked_content");

                        // source
                        sourceList = itemElement.getSubElement("source");

                        markTitlelist = filterSubElements(markTitleList);
                        contentlist = filterSubElements(contentList);

                        markContentlist = filterSubElements(markContentList);

                        sourcelist = filterSubElements(sourceList);

                        if (titlelist != null && titlelist.size() > 0)
                        {
                            mNewsItemList.mTitleList.add(titlelist.get(0));
                        }

                        if (markTitlelist != null && markTitlelist.size() > 0)
                        {
                            mNewsItemList.mMarkTitleList.add(markTitlelist.get(0));
                        }
                        if (contentlist != null && contentlist.size() > 0)
                        {
                            mNewsItemList.mContentList.add(contentlist.get(0));
                        }
                        if (markContentlist != null && markContentlist.size() > 0)
                        {
                            mNewsItemList.mMarkContentList.add(markContentlist.get(0));
                        }
                        if (sourcelist != null && sourcelist.size() > 0)
                        {
                            mNewsItemList.mSourceList.add(sourcelist.get(0));
                        }
                    }
                    else
                    {
                        // The holder is reused when it is already a NewsWithLabel, so wrapping
                        // happens at most once per call.
                        NewsWithLabel mNewsLabelItemList = mNewsItemList instanceof NewsWithLabel
                                ? (NewsWithLabel) mNewsItemList : new NewsWithLabel(mNewsItemList);
                        List<XmlElement> labelList = null;
                        List<String> labellist = new ArrayList<String>();

                        // label
                        labelList = itemElement.getSubElement("url");
                        labellist = filterSubElements(labelList);

                        if (titlelist != null && titlelist.size() > 0)
                        {
                            mNewsLabelItemList.mTitleList.add(titlelist.get(0));
                        }
                        if (labellist != null && labellist.size() > 0)
                        {
                            mNewsLabelItemList.setLabel(labellist.get(0));
                        }

                        mNewsLabelItemList.kind = typeNamevalue;

                        // The first non-text item turns the shared holder into a label object that
                        // keeps the items gathered so far; later ones add their titles to it, and
                        // the label and kind are the last item's.
                        mNewsItemList = mNewsLabelItemList;

                    }
                }
            }
        }

        // 状态为true
        mNewsItemList.mStatus = true;
    }

    /**
     * Follows the same pattern again, reading the remains children of the param elements.
     */
    private String filterNewsRemains(List<XmlElement> paraElementList)
    {
        List<String> newsRemainslist = new ArrayList<String>();
        String newsRemains = null;
        if (null == paraElementList || paraElementList.size() == 0)
        {
            return null;
        }
        for (XmlElement element : paraElementList)
        {
            List<XmlElement> remainsElementList = null;
            // remains
            remainsElementList = element.getSubElement("remains");
            newsRemainslist = filterSubElements(remainsElementList);
        }

        if (newsRemainslist != null && newsRemainslist.size() > 0)
        {
            newsRemains = newsRemainslist.get(0);
        }
        return newsRemains;
    }

    @Override
    public FilterResult filterRecognizeResult(RecognizerResult result)
    {
        if (null == result)
        {
            LogUtil2.d(TAG, "recognize result is null");
            return null;
        }

        // All three holders are recreated before parsing, so a repeated call starts empty and the
        // helpers write into these new objects.
        mNewsFilterResult = new NewsFilterResult();
        mNewsItemList = new News();
        mNewsDataSourceList = new NewsSourceOrCategory();
        try
        {
            // 公共部分
            mNewsFilterResult = (NewsFilterResult) filterCommonResult(mNewsFilterResult, result);

            XmlElement root = filterXmlDoc(result).getRoot();
            List<XmlElement> resultList = getResultElements(root);
            List<XmlElement> objList = getObjElements(resultList);

            List<String> urllist = new ArrayList<String>();
            List<String> newsIdlist = new ArrayList<String>();
            List<String> newsRemainslist = new ArrayList<String>();
            List<String> newsChannelIds = new ArrayList<String>();
            List<String> newsshowList = new ArrayList<String>();
            List<String> timeStamplist = new ArrayList<String>();

            if (objList != null && objList.size() > 0)
            {
                for (XmlElement obj : objList)
                {
                    List<XmlElement> headElementList = null;
                    List<XmlElement> paraElementList = null;
                    List<XmlElement> newsItemList = null;

                    // head节点
                    headElementList = obj.getSubElement("data_source");

                    // url节点
                    List<XmlElement> urlElementList = obj.getSubElement("server_url");

                    // param节点
                    paraElementList = obj.getSubElement("param");

                    newsItemList = obj.getSubElement("news");

                    urllist = filterSubElements(urlElementList);

                    // Each param element replaces all five lists, so the values come from the last
                    // param element of the last obj that has one. category children feed
                    // newsIdlist, loc children feed newsChannelIds, and the datetime values come
                    // from their date attribute.
                    if (paraElementList != null && paraElementList.size() > 0)
                    {
                        List<XmlElement> remainsElementList = null;
                        List<XmlElement> newsidElementList = null;
                        List<XmlElement> channelIdsElementList = null;
                        List<XmlElement> ShowcontentElementList = null;
                        List<XmlElement> timeStampElementList = null;

                        for (XmlElement element : paraElementList)
                        {
                            remainsElementList = element.getSubElement("media");

                            channelIdsElementList = element.getSubElement("category");

                            newsidElementList = element.getSubElement("loc");

                            ShowcontentElementList = element.getSubElement("keyword");

                            timeStampElementList = element.getSubElement("datetime");

                            newsRemainslist = filterSubElements(remainsElementList);

                            newsIdlist = filterSubElements(channelIdsElementList);

                            newsChannelIds = filterSubElements(newsidElementList);

                            newsshowList = filterSubElements(ShowcontentElementList);

                            timeStamplist = filterAttributeElements("date",
                                    timeStampElementList);

                        }
                    }

                    // 处理新闻源
                    filterNewsDataSource(paraElementList, headElementList);

                    // filterNewsDataSource has just run for this obj with its params and
                    // data_source children. News children, when present, are then added to the
                    // shared news holder.
                    if (newsItemList != null)
                    {
                        // 处理新闻list
                        filterNewsItem(newsItemList);

                    }
                }

                // These setters run only when at least one obj exists; with none, the result
                // carries only the common fields.
                if (mNewsDataSourceList != null)
                {
                    mNewsFilterResult.setSourceOrCategory(mNewsDataSourceList);
                }

                // The server_url text is stored through setNewsId. The lists below go to the
                // result as follows: media through setRemains, category through setChannelIds, loc
                // through setShowContent, keyword through setCategoryId and the datetime date
                // through setSource.
                if (urllist != null && urllist.size() > 0)
                {
                    mNewsFilterResult.setNewsId(urllist.get(0));
                }
                if (newsRemainslist != null && newsRemainslist.size() > 0)
                {
                    mNewsFilterResult.setRemains(newsRemainslist.get(0));
                }
                if (newsIdlist != null && newsIdlist.size() > 0)
                {
                    mNewsFilterResult.setChannelIds(newsIdlist.get(0));
                }
                if (newsChannelIds != null && newsChannelIds.size() > 0)
                {
                    mNewsFilterResult.setShowContent(newsChannelIds.get(0));
                }
                if (newsshowList != null && newsshowList.size() > 0)
                {
                    mNewsFilterResult.setCategoryId(newsshowList.get(0));
                }
                if (timeStamplist != null && timeStamplist.size() > 0)
                {
                    mNewsFilterResult.setSource(timeStamplist.get(0));
                }
                if (mNewsItemList != null)
                {
                    mNewsFilterResult.setNews(mNewsItemList);
                }
            }
        }
        catch (Exception e)
        {
            // The exception itself is passed to the logger together with a fixed message, and the
            // partial result is still returned.
            LogUtil2.e(TAG,
                    "filterRecognizeResult error", e);
        }

        return mNewsFilterResult;
    }

}
