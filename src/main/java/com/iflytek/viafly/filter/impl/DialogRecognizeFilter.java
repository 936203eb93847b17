/*
 * Turns a recognition result with the dialog focus into a question-and-answer pair. The obj
 * elements of the parsed XML supply question, answer, topic, audio URL, picture URL and page URL,
 * and the first value of each is used. The question fills the first entry; the answer and the URLs
 * fill the second; the topic becomes the result text. A null result returns null. Otherwise both
 * entries are always attached, even after an exception, so callers get two entries that may be
 * empty.
 */
package com.iflytek.viafly.filter.impl;

import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.util.xml.XmlElement;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.filter.interfaces.RecognizeFilter;

import java.util.ArrayList;
import java.util.List;

import unnamed.FilterAnswerResult;
import unnamed.Logger;
import unnamed.ResultEntry;

public class DialogRecognizeFilter extends RecognizeFilter {
    private static final String LOG_TAG = "ViaFly_DialogueRecognizeFilter";

    @Override
    public FilterResult filterRecognizeResult(RecognizerResult result) {

        // These objects are built before the null check and are simply dropped when the result is
        // null.
        FilterAnswerResult filterAnswerResult = new FilterAnswerResult();
        ResultEntry firstResult = new ResultEntry();
        ResultEntry secondResult = new ResultEntry();

        if (result == null) {
            Logger.d("ViaFly_RecognizeFilter", "recognize result is null");
            return null;
        }
        try {
            filterAnswerResult = (FilterAnswerResult) filterCommonResult(filterAnswerResult,
                    result);

            List<XmlElement> resultElements = getResultElements(filterXmlDoc(result).getRoot());
            List<XmlElement> objElements = getObjElements(resultElements);

            List<String> questionList = new ArrayList<String>();
            List<String> answerList = new ArrayList<String>();
            List<String> audioUrlList = new ArrayList<String>();
            List<String> topicList = new ArrayList<String>();
            List<String> pagUrlList = new ArrayList<String>();
            List<String> picUrlList = new ArrayList<String>();

            // Every pass replaces all six lists, so only the last obj element's values survive.
            if (objElements != null && objElements.size() > 0) {
                for (XmlElement obj : objElements) {
                    List<XmlElement> questionElements = obj.getSubElement("question");
                    questionList = filterSubElements(questionElements);
                    List<XmlElement> answerElements = obj.getSubElement("answer");
                    answerList = filterSubElements(answerElements);

                    List<XmlElement> topicElements = obj.getSubElement("topic");
                    topicList = filterSubElements(topicElements);

                    List<XmlElement> audioUrlElements = obj.getSubElement("audio_url");
                    audioUrlList = filterSubElements(audioUrlElements);

                    List<XmlElement> picUrlElements = obj.getSubElement("pic_url");
                    picUrlList = filterSubElements(picUrlElements);

                    List<XmlElement> pageUrlElements = obj.getSubElement("page_url");
                    pagUrlList = filterSubElements(pageUrlElements);
                }
            }

            // The index is set only when a value is present; an entry without a question or answer
            // keeps its default index.
            if (questionList.size() > 0) {
                Logger.d("ViaFly_RecognizeFilter", "------------->>question:" + questionList.get(0));
                firstResult.setTitle(questionList.get(0));
                firstResult.setIndex(0);
            }
            if (answerList.size() > 0) {
                Logger.d("ViaFly_RecognizeFilter", "------------->>answer:" + answerList.get(0));
                secondResult.setTitle(answerList.get(0));
                secondResult.setIndex(1);
            }
            if (audioUrlList.size() > 0) {
                Logger.d("ViaFly_RecognizeFilter", "------------->>audioUrl:" + audioUrlList.get(0));
                secondResult.setUrl(audioUrlList.get(0));
            }
            if (picUrlList.size() > 0) {
                Logger.d("ViaFly_RecognizeFilter", "------------->>picUrl:" + picUrlList.get(0));
                secondResult.setIconUrl(picUrlList.get(0));
            }
            if (pagUrlList.size() > 0) {
                Logger.d("ViaFly_RecognizeFilter", "------------->>pageUrl:" + pagUrlList.get(0));
                // The page URL is stored in the summary field of the answer entry.
                secondResult.setSummary(pagUrlList.get(0));
            }

            if (topicList.size() > 0) {
                filterAnswerResult.setText(topicList.get(0));
            }
        } catch (Exception e) {
            // Only fixed text is logged here; the exception and its message are dropped.
            Logger.d(LOG_TAG, "--------->> error !");
        }
        // Runs after the try block so that both entries are attached even when parsing failed part
        // way.
        filterAnswerResult.setFirst(firstResult);
        filterAnswerResult.setSecond(secondResult);
        return filterAnswerResult;
    }
}
