/*
 * Picks the filter for a speech recognition result by looking up the result's focus string in a
 * static map of class names, then builds that class by reflection. The map is filled once by the
 * static initializer. A null result or null focus yields null. A focus with no entry yields a new
 * BaseRecognizeFilter. Each created filter is stored in a shared static field and returned from
 * it, and a failed reflective build returns whatever that field already holds, falling back to a
 * base filter only when the field is still null.
 */
package com.iflytek.viafly.filter.factory;

import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.viafly.filter.impl.AppRecognizeFilter;
import com.iflytek.viafly.filter.impl.BaseRecognizeFilter;
import com.iflytek.viafly.filter.impl.ContactRecognizeFilter;
import com.iflytek.viafly.filter.impl.DialogRecognizeFilter;
import com.iflytek.viafly.filter.impl.FlightRecognizeFilter;
import com.iflytek.viafly.filter.impl.LbsRecognizeFilter;
import com.iflytek.viafly.filter.impl.MapRecognizeFilter;
import com.iflytek.viafly.filter.impl.MessageRecognizeFilter;
import com.iflytek.viafly.filter.impl.MusicRecognizeFilter;
import com.iflytek.viafly.filter.impl.NewsRecognizeFilter;
import com.iflytek.viafly.filter.impl.OtherRecognizeFilter;
import com.iflytek.viafly.filter.impl.ScheduleRecognizeFilter;
import com.iflytek.viafly.filter.impl.StockRecognizeFilter;
import com.iflytek.viafly.filter.impl.TelephoneRecognizeFilter;
import com.iflytek.viafly.filter.impl.TrainRecognizeFilter;
import com.iflytek.viafly.filter.impl.TranslationRecognizeFilter;
import com.iflytek.viafly.filter.impl.WebSiteRecognizeFilter;
import com.iflytek.viafly.filter.interfaces.RecognizeFilter;

import java.util.HashMap;

import unnamed.Logger;

public class RecognizeFilterFactory {
    private static final String TAG = "RecognizeFilterFactory";
    /**
     * Holds the most recently created filter and is shared by all calls; createFilter writes it
     * and then returns it.
     */
    private static RecognizeFilter mRecognizeFilter;
    /**
     * Maps a focus string to a fully qualified filter class name.
     */
    private static HashMap mFilterHashMap = new HashMap();

    static {
        initFilterHashMap();
    }

    private static RecognizeFilter createFilter(String filterClassName) {
        // A null name means the focus had no entry in the map.
        if (filterClassName == null) {
            Logger.d(TAG, "get class filter is null");
            mRecognizeFilter = new BaseRecognizeFilter();
            return mRecognizeFilter;
        }

        try {
            // newInstance needs an accessible no-argument constructor; a missing class, a failed
            // constructor or denied access is only printed, not rethrown.
            Class filterClass = Class.forName(filterClassName);
            mRecognizeFilter = (RecognizeFilter) filterClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Only a null field is replaced. After a failed build, a filter made by an earlier
            // call is kept and returned.
            if (mRecognizeFilter == null) {
                mRecognizeFilter = new BaseRecognizeFilter();
            }
        }
        return mRecognizeFilter;
    }

    /**
     * create filter instance
     * @param result
     * @return RecognizeFilter instance
     */
    public static RecognizeFilter createFilterInstance(RecognizerResult result) {

        // Null result and null focus return null rather than a base filter, so callers must handle
        // null.
        if (result == null) {
            Logger.d(TAG, "get recognizerResult is null");
            return null;
        }

        String focus = result.mFocus;
        if (null == focus) {
            Logger.d(TAG, "get focus is null");
            return null;
        }

        // Exact, case-sensitive lookup. For example, "music" gives the MusicRecognizeFilter class
        // name, while an unmapped focus such as "weather" gives null, which createFilter turns
        // into a base filter.
        String filterClassName = (String) mFilterHashMap.get(focus);

        return createFilter(filterClassName);
    }

    /**
     * Runs once when the class loads, so createFilterInstance always finds the mapped focuses.
     * Calling it again only overwrites the same entries.
     */
    public static void initFilterHashMap() {
        if (mFilterHashMap == null) {
            mFilterHashMap = new HashMap();
        }

        // Each key must equal a focus string exactly; sixteen focuses are mapped.
        mFilterHashMap.put("telephone", TelephoneRecognizeFilter.class.getName());
        mFilterHashMap.put("message", MessageRecognizeFilter.class.getName());
        mFilterHashMap.put("contacts", ContactRecognizeFilter.class.getName());
        mFilterHashMap.put("dialog", DialogRecognizeFilter.class.getName());
        mFilterHashMap.put("flight", FlightRecognizeFilter.class.getName());
        mFilterHashMap.put("map", MapRecognizeFilter.class.getName());
        mFilterHashMap.put("lbs", LbsRecognizeFilter.class.getName());
        mFilterHashMap.put("schedule", ScheduleRecognizeFilter.class.getName());
        mFilterHashMap.put("stock", StockRecognizeFilter.class.getName());
        mFilterHashMap.put("train", TrainRecognizeFilter.class.getName());
        mFilterHashMap.put("other", OtherRecognizeFilter.class.getName());
        mFilterHashMap.put("website", WebSiteRecognizeFilter.class.getName());
        mFilterHashMap.put("app", AppRecognizeFilter.class.getName());
        mFilterHashMap.put("music", MusicRecognizeFilter.class.getName());
        mFilterHashMap.put("translation", TranslationRecognizeFilter.class.getName());
        mFilterHashMap.put("news", NewsRecognizeFilter.class.getName());
    }
}
