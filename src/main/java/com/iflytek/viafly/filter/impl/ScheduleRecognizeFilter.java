/*
 * Turns a speech recognizer result into a ReminderFilterResult that carries a filled ScheduleItem.
 * filterRecognizeResult first copies the common fields through filterCommonResult and builds a
 * timestamp from the result's date and time strings. It then walks the XML document: the first obj
 * element supplies the name and the datetime candidates, and the first result element supplies the
 * reminder content. The private helpers each read one kind of sub-element and either return a
 * string or write into the ScheduleItem passed to them. Any exception is printed, and the partly
 * filled ScheduleItem is still attached to the result; a null input yields null.
 */
package com.iflytek.viafly.filter.impl;

import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.util.xml.XmlAttribute;
import com.iflytek.util.xml.XmlElement;
import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.filter.interfaces.RecognizeFilter;
import com.iflytek.viafly.schedule.entities.ScheduleItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.ReminderFilterResult;
import unnamed.Logger;
import unnamed.TimeFormatter;

/**
 * 日程理解文件
 */
public class ScheduleRecognizeFilter extends RecognizeFilter {
    /**
     * Log tag passed to every Logger call in this class.
     */
    public static final String TAG = "Schedule_RecognizeFilter";

    /**
     * Builds one DateTimeField for each datetime element, but only the first field in the list is
     * stored as the setting time. If the list is null or empty, or its first element is null, a
     * fallback field holding only getTimeMillis(null, null) is stored instead.
     */
    private void filterDateTimeResult(final List<XmlElement> dateTimeElements,
            final ScheduleItem filterResultData) {
        Logger.d(TAG, "filterDateTimeResult()");

        // Default used only by the fallback below, when no field was built from the elements.
        long dateTime = TimeFormatter.getTimeMillis(null, null);
        boolean isAvailable = false;
        ArrayList<ScheduleItem.DateTimeField> dateTimeList = new ArrayList<ScheduleItem.DateTimeField>();

        // 有多个datetime项表示有多个候选的设置时间结果
        if (dateTimeElements != null && dateTimeElements.size() > 0) {
            String day = null;
            String time = null;
            String dateRawtext = "";
            String timeRawtext = "";
            XmlAttribute attr;
            for (XmlElement dateTimeElem : dateTimeElements) {
                if (dateTimeElem == null) {
                    // A null element ends the loop; fields built from earlier elements are kept
                    // and later elements are ignored.
                    break;
                } else {
                    // attr is reassigned inside the condition so the check below logs only when
                    // the attribute was present, even if its value is null.
                    day = ((attr = dateTimeElem.getAttribute("date")) != null ? attr.getValue()
                            : null);
                    if (attr != null) {
                        Logger.d(TAG, "day=" + day);
                    }

                    time = ((attr = dateTimeElem.getAttribute("time")) != null ? attr.getValue()
                            : null);
                    if (attr != null) {
                        Logger.d(TAG, "time=" + time);
                    }

                    // A missing date_orig gives "", and a present one with a null value is turned
                    // into "" just below, so the raw text is never null.
                    dateRawtext = ((attr = dateTimeElem.getAttribute("date_orig")) != null ? attr
                            .getValue() : "");
                    if (attr != null) {
                        Logger.d(TAG, "dateRawtext=" + dateRawtext);
                    }
                    if (dateRawtext == null) {
                        dateRawtext = "";
                    }

                    timeRawtext = ((attr = dateTimeElem.getAttribute("time_orig")) != null ? attr
                            .getValue() : "");
                    if (attr != null) {
                        Logger.d(TAG, "dateRawtext=" + timeRawtext);
                    }
                    if (timeRawtext == null) {
                        timeRawtext = "";
                    }
                }

                // Raw texts are kept only when both date and time parsed. For example, an element
                // with a date but no time still gets getTimeMillis(day, null), but both raw texts
                // are emptied.
                if (day == null || time == null) {
                    dateRawtext = "";
                    timeRawtext = "";
                }
                dateTime = TimeFormatter.getTimeMillis(day, time);
                ScheduleItem.DateTimeField dataTimeField = new ScheduleItem.DateTimeField();
                dataTimeField.dateTime = dateTime;
                dataTimeField.dateRawtext = dateRawtext;
                dataTimeField.timeRawtext = timeRawtext;
                dateTimeList.add(dataTimeField);
                // Marks that at least one field was built, which suppresses the fallback.
                isAvailable = true;
            }
        }

        if (!isAvailable) {
            ScheduleItem.DateTimeField dateTimeField = new ScheduleItem.DateTimeField();
            dateTimeField.dateTime = dateTime;

            dateTimeList.add(dateTimeField);
        }

        // The fallback above guarantees at least one entry, so get(0) cannot throw here.
        filterResultData.setSettingTimeField(dateTimeList.get(0));

        return;
    }

    /**
     * Returns the value of the first element named "content", cut to 32 characters; returns ""
     * when the list is null, no element matches, or the value is null. For example, a 40-character
     * value comes back as its first 32 characters.
     */
    private String filterRemindContentResult(final List<XmlElement> contentElements) {
        String content = "";

        if (contentElements != null) {
            for (XmlElement elem : contentElements) {
                if (elem.getName().equals("content") && elem != null) {
                    content = elem.getValue();
                    if (content == null) {
                        content = "";
                    } else {
                        // 内容长度限制为32
                        if (content.length() > 32) {
                            // Length and substring count UTF-16 chars, so a character outside the
                            // BMP counts as two.
                            content = content.substring(0, 32);
                        }
                    }

                    break;
                }
            }
        }
        Logger.d(TAG, "filterRemindContentResult() | content=" + content);

        return content;
    }

    /**
     * Same lookup as the content helper, for the first element named "name", but with no length
     * limit.
     */
    private String filterRemindNameResult(final List<XmlElement> nameElements) {
        String name = "";

        if (nameElements != null) {
            for (XmlElement elem : nameElements) {
                if (elem.getName().equals("name") && elem != null) {
                    name = elem.getValue();
                    if (name == null) {
                        name = "";
                    }

                    break;
                }
            }
        }
        Logger.d(TAG, "filterRemindNameResult() | name=" + name);

        return name;
    }

    /**
     * Takes the value of the first element in the list, whatever its name, and passes it on
     * unchanged, so it can be null. Only a null or empty list leaves it as "". The parameter named
     * ScheduleItem shadows the class, so the setter call goes to the instance that was passed in.
     */
    private void filterRepeatResult(final List<XmlElement> repeatElements,
            final ScheduleItem ScheduleItem) {
        String repeat = "";

        if (repeatElements != null && repeatElements.size() > 0) {
            repeat = repeatElements.get(0).getValue();
        }
        Logger.d(TAG, "filterRepeatResult() | repeat=" + repeat);

        ScheduleItem.setRepeatRawtext(repeat);
        return;
    }

    /**
     * The ScheduleItem is created before the try block, so an exception at any step still leaves a
     * non-null item attached to the result.
     */
    @Override
    public FilterResult filterRecognizeResult(final RecognizerResult recognizerResult) {
        ReminderFilterResult scheduleFilterResult = null;

        if (recognizerResult == null) {
            Logger.d(TAG, "recognize result is null");
        } else {
            ScheduleItem scheduleItem;
            scheduleFilterResult = new ReminderFilterResult();
            scheduleItem = new ScheduleItem();

            try {
                // filterCommonResult's return value is cast back to ReminderFilterResult. A failed
                // cast lands in the catch, and the fresh instance created above is returned.
                scheduleFilterResult = (ReminderFilterResult) filterCommonResult(
                        scheduleFilterResult, recognizerResult);

                scheduleItem.setRawtext(scheduleFilterResult.getRawText());
                // Date and time are joined with one space and parsed with the pattern yyyy-MM-dd
                // HH:mm:ss. If parsing throws, or returns null so that getTime throws, the catch
                // skips all of the XML parsing below.
                long dateTime = TimeFormatter.parseDate(
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), scheduleFilterResult.getDate()
                                + " " + scheduleFilterResult.getTime()).getTime();
                scheduleItem.setTimeStamp(dateTime);
                scheduleItem.setOperation(scheduleFilterResult.getOperation());
                scheduleItem.setTip(scheduleFilterResult.getTip());
                scheduleItem.setNlpVersion(scheduleFilterResult.getNlpVersion());

                // 进行日程xml结果的解析
                XmlElement resultElement = filterXmlDoc(recognizerResult).getRoot();

                // 获取result标签集合
                List<XmlElement> resultElementList = getResultElements(resultElement);

                //获取obj标签集合
                List<XmlElement> objElementList = getObjElements(resultElementList);
                // Only the first obj element is read; the loop breaks after one pass.
                if (objElementList != null && objElementList.size() > 0) {
                    for (XmlElement objElement : objElementList) {
                        // 获取并保存obj标签名字字段
                    		List<XmlElement> nameElementList = objElement.getSubElement("name");
                        scheduleItem.setName(filterRemindNameResult(nameElementList));

                        List<XmlElement> dateTimeElements = objElement.getSubElement("datetime");
                        filterDateTimeResult(dateTimeElements, scheduleItem);

                        // 只取第一个obj中的结果
                        break;
                    }
                } else {
                    // With no obj elements, the setting time falls back to getTimeMillis(null,
                    // null) with no raw texts, the same as the fallback in filterDateTimeResult.
                    long dateTime2 = TimeFormatter.getTimeMillis(null, null);
                    ScheduleItem.DateTimeField dateTimeField = new ScheduleItem.DateTimeField();
                    dateTimeField.dateTime = dateTime2;
                    scheduleItem.setSettingTimeField(dateTimeField);
                }

                // 获取并保存日程提醒内容字段
                for (XmlElement resultElem : resultElementList) {
                    // Content comes only from the first result element; an empty list leaves the
                    // item's content unset.
                    List<XmlElement> contentElements = resultElem.getSubElement("content");
                    scheduleItem.setContent(filterRemindContentResult(contentElements));

                    // 只取第一个result中的结果
                    break;
                }

			// The focus is set only when every step above succeeded.
			scheduleFilterResult.setFocus("schedule");
        	    } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs even after a caught exception, so callers may receive an item that is only
            // partly filled.
            scheduleFilterResult.setScheduleItem(scheduleItem);
            Logger.d(TAG, "filterRecognizeResult() | result=" + scheduleItem.toString());
        }

        // Null only when the recognizer result was null.
        return scheduleFilterResult;
    }
}
