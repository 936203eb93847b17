/*
 * Handles speech input for reminders. It adds a schedule web scene to the speech intent, loads the
 * bundled reminder page, and starts recognition. A result can come from the launching intent
 * (filterSpeechInit) or from a later recognition (showResults). Either way it goes through a
 * filter made by RecognizeFilterFactory, and the filter's result is cast to ReminderFilterResult.
 * The operation "view" opens ScheduleListActivity with the filter's tip, "create" opens
 * ScheduleEditActivity with the parsed ScheduleItem, and every other outcome shows a no-result
 * dialog.
 */
package com.iflytek.viafly.schedule.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.viafly.filter.factory.RecognizeFilterFactory;
import com.iflytek.viafly.filter.interfaces.RecognizeFilter;
import com.iflytek.viafly.schedule.entities.ScheduleItem;
import com.iflytek.viafly.search.ui.model.SearchSpeechActivity;

import java.util.ArrayList;

import unnamed.Logger;
import unnamed.RemindOperation;
import unnamed.ReminderFilterResult;
import unnamed.SpeechSceneExtractor;

public class ScheduleSpeechActivity extends SearchSpeechActivity {
    /**
     * Replaced by a new factory instance for each recognition result that is handled.
     */
    private RecognizeFilter reminderFilter;

    /**
     * Opens the editor in add mode with the parsed schedule and the speech scene taken from the
     * given intent; showResults passes null here. A failed start is only logged.
     */
    private void startScheduleEditActivity(Context context, ScheduleItem schedule, Intent intent) {
        Logger.d("Schedule_ScheduleSpeechActivity", "startHandleActivity()");
        Intent searchIntent = new Intent(this, ScheduleEditActivity.class);
        searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        searchIntent.putExtra("operation_type",
                RemindOperation.add.toString());
        searchIntent.putExtra("com.iflytek.android.viafly.news.schedule.EXTRA_SCHEDULE",
                schedule);
        searchIntent.putExtra("com.iflytek.android.viafly.news.EXTRA_SPEECH_SENCE",
                SpeechSceneExtractor.getSpeechScene(intent));

        try {
            context.startActivity(searchIntent);
        } catch (ActivityNotFoundException e) {
            Logger.w("Schedule_ScheduleSpeechActivity", "-------->> HandleReminderActivity not found");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the reminder list with the filter's tip text; a failed start is only logged.
     */
    private void startRemindListActivity(Context context, String tip) {
        Logger.d("Schedule_ScheduleSpeechActivity", "startRemindListActivity()");
        Intent searchIntent = new Intent(this, ScheduleListActivity.class);
        searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        searchIntent.putExtra("com.iflytek.android.viafly.news.schedule.EXTRA_SCHEDULE_TIP", tip);

        try {
            context.startActivity(searchIntent);
        } catch (ActivityNotFoundException e) {
            Logger.w("Schedule_ScheduleSpeechActivity", "-------->> HandleReminderActivity not found");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void sendSpeechMessage() {
        Logger.d("Schedule_ScheduleSpeechActivity", "sendSpeechMessage()");
        // Starts recognition with a null first argument and the intent prepared by
        // setSpeechIntent.
        mSpeechHandler.startRecognize(null, mSpeechIntent);
    }

    @Override
    protected void setSpeechIntent(Intent intent) {
        Logger.d("Schedule_ScheduleSpeechActivity", "setSpeechIntent()");
        // Adds the engine type and web scene extras to the intent passed in.
        intent.putExtra("engine_type", 16);
        intent.putExtra("web_scene", "schedule");
    }

    @Override
    protected void showWebView(WebView mWebView) {
        // Loads a page bundled in the app's assets, not one from the network.
        String webUrl = "file:///android_asset/web/reminder.html";
        mWebView.loadUrl(webUrl);
    }

    @Override
    protected void showResults(ArrayList resultArray) {
        Logger.d("Schedule_ScheduleSpeechActivity", "filterRecognizeResult()");

        // Only the first result is checked, and only when its focus is "schedule". "view" and
        // "create" start their screen and finish this activity; a null filter result or any other
        // operation falls through to the no-result dialog.
        if (resultArray == null || resultArray.size() == 0) {
            showNoResultDialog(this);
        } else if ("schedule".equals(((RecognizerResult) resultArray
                .get(0)).mFocus)) {
            reminderFilter = RecognizeFilterFactory
                    .createFilterInstance((RecognizerResult) resultArray.get(0));
            RecognizerResult result = (RecognizerResult) resultArray.get(0);
            // The cast relies on the factory returning a filter whose result is a
            // ReminderFilterResult for the schedule focus.
            ReminderFilterResult filterResult = (ReminderFilterResult) reminderFilter
                    .filterRecognizeResult(result);
            if (null != filterResult) {
                ScheduleItem reminderInfo = filterResult.getScheduleItem();
                if ("view".equals(filterResult.getOperation())) {
                    // 查看日程
                    startRemindListActivity(this, filterResult.getTip());
                    finish();
                    return;
                } else if ("create".equals(filterResult
                        .getOperation())) {
                    // 添加日程
                    startScheduleEditActivity(this, reminderInfo, null);
                    finish();
                    return;
                }
            }

            showNoResultDialog(this);
        } else {
            showNoResultDialog(this);
        }

    }

    @Override
    protected boolean filterSpeechInit(Intent intent) {

        Logger.d("Schedule_ScheduleSpeechActivity", "filterSpeechInit()");

        // Returns true only when a schedule screen was started. An empty focus, a "fail" status
        // (which shows the filter's own tip), or an unknown operation shows a dialog and returns
        // false. A focus other than schedule, or a null filter result, returns false without a
        // dialog.
        if (intent == null) {
            return false;
        }
        RecognizerResult recognizerResult = (RecognizerResult) intent
                .getParcelableExtra("com.iflytek.android.viafly.news.EXTRA_DATA");
        if (recognizerResult == null) {
            return false;
        }

        String scene = recognizerResult.mFocus;

        if (scene.equals("")) {
            // 给予没有找到结果的响应
            String warnMessage = mContext.getResources().getString(
                    R.string.custom_title_no_result);
            String warnTitle = mContext.getResources().getString(R.string.tip);
            intentShowNoResultDialog(mContext, warnTitle, warnMessage);
            return false;
        } else if ("schedule".equals(scene)) {
            reminderFilter = RecognizeFilterFactory
                    .createFilterInstance(recognizerResult);
            ReminderFilterResult filterResult = (ReminderFilterResult) reminderFilter
                    .filterRecognizeResult(recognizerResult);
            if (filterResult != null) {
                if (filterResult.getStatus() != null
                        && filterResult.getStatus().equals("fail")) {
                    String warnTitle = mContext.getResources().getString(
                            R.string.tip);
                    intentShowNoResultDialog(mContext, warnTitle,
                            filterResult.getTip());
                    return false;
                } else {
                    ScheduleItem reminderInfo = filterResult.getScheduleItem();
                    if ("view".equals(filterResult.getOperation())) {
                        // 查看日程
                        startRemindListActivity(this, filterResult.getTip());
                        // Returns without calling finish, unlike showResults.
                        return true;
                    } else if ("create".equals(filterResult
                            .getOperation())) {
                        // 添加日程
                        startScheduleEditActivity(this, reminderInfo, intent);
                        return true;
                    } else {
                        // 给予没有找到结果的响应
                        String warnMessage = mContext.getResources().getString(
                                R.string.custom_title_no_result);
                        String warnTitle = mContext.getResources().getString(
                                R.string.tip);
                        intentShowNoResultDialog(mContext, warnTitle, warnMessage);
                        return false;
                    }
                }
            }
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 界面未结束时才设置标题
        if (!mFinishFlag) {
            setTitle(getString(R.string.remind_title));
        }
    }
}
