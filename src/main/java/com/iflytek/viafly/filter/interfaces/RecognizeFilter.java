/*
 * Reads the XML that a recognition result carries and copies the fields that every domain shares
 * onto a FilterResult. Each domain subclass implements filterRecognizeResult and can call
 * filterCommonResult to fill the shared part before reading its own nodes. filterCommonResult
 * parses the XML through filterXmlDoc and looks up nodes with the protected list helpers. Those
 * helpers treat a null node list as empty and return empty lists rather than null, so callers can
 * check size directly. Text values are trimmed and blank ones are dropped, while attribute values
 * are kept exactly as given.
 */
package com.iflytek.viafly.filter.interfaces;

import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.util.xml.XmlAttribute;
import com.iflytek.util.xml.XmlDoc;
import com.iflytek.util.xml.XmlElement;
import com.iflytek.util.xml.XmlParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 识别结果过滤器基类：解析识别结果的 biz_result XML，每个领域一个子类。
 *
 * <pre>
 * &lt;biz_result&gt;
 *   &lt;version&gt;1.1&lt;/version&gt; &lt;rawtext&gt;…&lt;/rawtext&gt; &lt;status&gt;success&lt;/status&gt;
 *   &lt;description&gt;…&lt;/description&gt; &lt;request_timestamp date="yyyy-MM-dd" time="HH:mm:ss"/&gt;
 *   &lt;result&gt;
 *     &lt;focus&gt;telephone&lt;/focus&gt;
 *     &lt;action&gt;&lt;operation&gt;call&lt;/operation&gt;&lt;channel&gt;…&lt;/channel&gt;&lt;/action&gt;
 *     &lt;tip&gt;…&lt;/tip&gt; &lt;speech&gt;…&lt;/speech&gt; &lt;dialog_info&gt;…&lt;/dialog_info&gt;
 *     &lt;object&gt;&lt;name&gt;…&lt;/name&gt;&lt;code&gt;…&lt;/code&gt;…&lt;/object&gt;
 *     &lt;content&gt;…&lt;/content&gt;
 *   &lt;/result&gt;
 * &lt;/biz_result&gt;
 * </pre>
 */
public abstract class RecognizeFilter {

    /**
     * 把识别结果转成过滤结果；识别结果为空时返回 null。
     */
    public abstract FilterResult filterRecognizeResult(RecognizerResult result);

    /**
     * 解析识别结果的 XML；没有 XML 时返回一个没有根节点的文档。
     */
    protected XmlDoc filterXmlDoc(RecognizerResult result) {
        // With no result or no XML text there is nothing to parse, so an empty document is
        // returned instead of null; callers then find getRoot() null and stop.
        if (result == null || result.mXmlDoc == null) {
            return new XmlDoc();
        }
        return XmlParser.parse(result.mXmlDoc);
    }

    /**
     * 填写各领域共有的部分并返回同一个对象。领域取识别结果的领域。
     */
    protected FilterResult filterCommonResult(FilterResult filterResult, RecognizerResult result) {
        if (filterResult == null || result == null) {
            return filterResult;
        }
        // Focus and raw text come from the recognizer fields first, so they are set even when the
        // XML is missing or has no root; a non-blank rawtext node below replaces the raw text.
        filterResult.setFocus(result.mFocus);
        filterResult.setRawText(result.mContent);

        XmlElement root = filterXmlDoc(result).getRoot();
        if (root == null) {
            return filterResult;
        }
        // Version and rawtext are only set when present, so earlier values survive; status and
        // description are always assigned and become null when their nodes are missing or blank.
        String version = firstValue(root.getSubElement("version"));
        if (version != null) {
            filterResult.setNlpVersion(version);
        }
        String rawText = firstValue(root.getSubElement("rawtext"));
        if (rawText != null) {
            filterResult.setRawText(rawText);
        }
        filterResult.setStatus(firstValue(root.getSubElement("status")));
        filterResult.setDescription(firstValue(root.getSubElement("description")));

        // Only the first request_timestamp that has each attribute counts; date and time are
        // looked up separately, so they could come from different timestamp nodes.
        List<XmlElement> stamps = getRequestTimeStampElements(root);
        List<String> dates = filterAttributeElements("date", stamps);
        List<String> times = filterAttributeElements("time", stamps);
        if (dates.size() > 0) {
            filterResult.setDate(dates.get(0));
        }
        if (times.size() > 0) {
            filterResult.setTime(times.get(0));
        }

        List<XmlElement> results = getResultElements(root);
        if (results.size() > 0) {
            // Tip, speech, dialog_info and operation are read from the first result only, and
            // operation from its first action only.
            XmlElement first = results.get(0);
            filterResult.setTip(firstValue(first.getSubElement("tip")));
            filterResult.setSpeechText(firstValue(first.getSubElement("speech")));
            filterResult.setDialogInfo(firstValue(first.getSubElement("dialog_info")));
            List<XmlElement> actions = first.getSubElement("action");
            if (actions != null && actions.size() > 0) {
                filterResult.setOperation(firstValue(actions.get(0).getSubElement("operation")));
            }
            // The channel, unlike the fields above, is searched across the actions of every
            // result, and the first non-blank one wins.
            List<String> channels = filterChannelResult(results);
            if (channels.size() > 0) {
                filterResult.setChannel(channels.get(0));
            }
        }
        return filterResult;
    }

    /** 根节点下的 result 节点，没有时为空表 */
    protected List<XmlElement> getResultElements(XmlElement root) {
        // The nodes are copied into a new list, so callers can change the returned list without
        // touching the parsed document.
        List<XmlElement> list = new ArrayList<XmlElement>();
        if (root != null && root.getSubElement("result") != null) {
            list.addAll(root.getSubElement("result"));
        }
        return list;
    }

    /** 各 result 下的 object 节点，依文档顺序 */
    protected List<XmlElement> getObjElements(List<XmlElement> resultElements) {
        List<XmlElement> list = new ArrayList<XmlElement>();
        if (resultElements != null) {
            for (XmlElement result : resultElements) {
                // Objects are flattened in document order, e.g. result A with objects a1 and a2
                // followed by result B with b1 gives [a1, a2, b1].
                List<XmlElement> objs = result.getSubElement("object");
                if (objs != null) {
                    list.addAll(objs);
                }
            }
        }
        return list;
    }

    /** 根节点下的 request_timestamp 节点（属性 date、time） */
    protected List<XmlElement> getRequestTimeStampElements(XmlElement root) {
        if (root == null) {
            return new ArrayList<XmlElement>();
        }
        return root.getSubElement("request_timestamp");
    }

    /** 各 result 的 action 下的 channel 值 */
    protected List<String> filterChannelResult(List<XmlElement> resultElements) {
        List<String> channels = new ArrayList<String>();
        if (resultElements != null) {
            for (XmlElement result : resultElements) {
                List<XmlElement> actions = result.getSubElement("action");
                if (actions == null) {
                    continue;
                }
                for (XmlElement action : actions) {
                    channels.addAll(filterSubElements(action.getSubElement("channel")));
                }
            }
        }
        return channels;
    }

    /** 节点的非空文本值，依次排列；从不返回 null */
    protected List<String> filterSubElements(List<XmlElement> elements) {
        List<String> values = new ArrayList<String>();
        if (elements != null) {
            for (XmlElement element : elements) {
                String value = element.getValue();
                // Blank text is skipped and the rest is trimmed, e.g. values "  ", " call " and
                // "sms" give ["call", "sms"].
                if (value != null && value.trim().length() > 0) {
                    values.add(value.trim());
                }
            }
        }
        return values;
    }

    /** 节点上名为 name 的属性值，依次排列；从不返回 null */
    protected List<String> filterAttributeElements(String name, List<XmlElement> elements) {
        List<String> values = new ArrayList<String>();
        if (elements != null) {
            for (XmlElement element : elements) {
                XmlAttribute attribute = element.getAttribute(name);
                // Unlike filterSubElements, values are neither trimmed nor filtered, so an empty
                // attribute still adds an empty string.
                if (attribute != null && attribute.getValue() != null) {
                    values.add(attribute.getValue());
                }
            }
        }
        return values;
    }

    /**
     * Returns the first non-blank trimmed text among the nodes, or null when there is none; e.g.
     * nodes "", " 1.1 " give "1.1".
     */
    private String firstValue(List<XmlElement> elements) {
        List<String> values = filterSubElements(elements);
        return values.size() > 0 ? values.get(0) : null;
    }
}
