/*
 * Turns a recognition result for a message request into a ContactFilterResult holding contact
 * names, numbers and message text. After the base class fills the common fields, the result XML is
 * parsed. The message text comes from the content children of the first result element, while each
 * obj element supplies names from its name children and numbers from its code children. When there
 * is more than one obj, the enabled flag is set and only the first name and number of each obj are
 * kept; otherwise all of them are. Errors are logged and the partial result is returned.
 */
package com.iflytek.viafly.filter.impl;

import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.util.xml.XmlElement;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.filter.interfaces.RecognizeFilter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContactFilterResult;
import unnamed.LogUtil2;

/**
 * 类的功能描述<br>
 * 播短信解析
 */
public class MessageRecognizeFilter extends RecognizeFilter
{

    private ContactFilterResult mSmsFilterResult;

    /**
     * Reads only the first element of the list and returns the texts of its content children; a
     * null or empty list gives an empty list.
     */
    private List<String> filterContentList(List<XmlElement> modelList)
    {
        List<String> result = new ArrayList<String>();
        if (null != modelList)
        {
            if (modelList.size() > 0)
            {
                // 只取第一个节点
                for (XmlElement calling_content : modelList)
                {
                    List<XmlElement> contentList = calling_content.getSubElement("content");

                    result = filterSubElements(contentList);

                    break;
                }
            }
        }
        return result;
    }

    @Override
    public FilterResult filterRecognizeResult(RecognizerResult result)
    {
        if (null == result)
        {
            LogUtil2.d("ViaFly_RecognizeFilter", "recognize result is null");
            return null;
        }

        // A fresh result is made on every call, held in the field and returned as is.
        mSmsFilterResult = new ContactFilterResult();
        try
        {
            // 公共部分
            mSmsFilterResult = (ContactFilterResult) filterCommonResult(mSmsFilterResult, result);

            List<String> callList = new ArrayList<String>();

            XmlElement root = filterXmlDoc(result).getRoot();

            List<XmlElement> resultList = getResultElements(root);
            List<XmlElement> objList = getObjElements(resultList);

            // Called with resultList rather than objList, so the text is read from the result
            // element itself, not from an obj.
            List<String> contentList = filterContentList(resultList);

            List<String> nameList = new ArrayList<String>();
            List<String> phoneList = new ArrayList<String>();

            if (objList != null && objList.size() > 0)
            {
                // The enabled flag marks a result with several contacts. For example, objs with
                // names [A, B] and [C] give nameList [A, C], while a single obj with names [A, B]
                // gives [A, B] unless the flag was already set by the common parsing.
                if (objList.size() > 1)
                {
                    mSmsFilterResult.setEnabled(true);
                }

                for (XmlElement obj : objList)
                {
                    List<XmlElement> nameElementList = obj.getSubElement("name");

                    List<String> names = filterSubElements(nameElementList);
                    if (names.size() > 0)
                    {
                        if (mSmsFilterResult.isEnabled())
                        {
                            nameList.add(filterSubElements(nameElementList).get(0));
                        }
                        else
                        {
                            nameList.addAll(filterSubElements(nameElementList));
                        }
                    }
                    // code节点
                    List<XmlElement> codeElementList = obj.getSubElement("code");
                    List<String> codelist = filterSubElements(codeElementList);

                    if (codelist.size() > 0)
                    {
                        if (mSmsFilterResult.isEnabled())
                        {
                            phoneList.add(filterSubElements(codeElementList).get(0));
                        }
                        else
                        {
                            phoneList.addAll(filterSubElements(codeElementList));
                        }
                    }
                }
            }

            // 在这里把值塞给类
            if (nameList.size() > 0)
            {
                mSmsFilterResult.setItems(nameList);
            }
            if (phoneList.size() > 0)
            {
                mSmsFilterResult.setExtras(phoneList);
            }
            // Only the first content text becomes the title. Each setter is skipped for an empty
            // list, so that field keeps whatever value the common parsing left in it.
            if (contentList.size() > 0)
            {
                mSmsFilterResult.setTitle(contentList.get(0));
            }
        }
        catch (Exception e)
        {
            LogUtil2.e("ViaFly_RecognizeFilter",
                    e.getMessage());
        }

        return mSmsFilterResult;
    }

}
