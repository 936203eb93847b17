/*
 * Base for schedule handlers: handleSuccess casts the result to ReminderFilterResult and
 * dispatches on its operation, "view" to showViewUI and "create" to showCreateUI, while the two
 * launch helpers let subclasses open the edit or list screen.
 */
package com.iflytek.viafly.handle.impl.schedule;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.iflytek.viafly.filter.interfaces.FilterResult;
import com.iflytek.viafly.handle.impl.ResultHandler;
import com.iflytek.viafly.schedule.entities.ScheduleItem;
import com.iflytek.viafly.schedule.ui.ScheduleEditActivity;
import com.iflytek.viafly.schedule.ui.ScheduleListActivity;

import unnamed.Logger;
import unnamed.ReminderFilterResult;
import unnamed.RemindOperation;

/**
 * 云端业务的结果处理器抽象类
 */
public abstract class ScheduleResultHandler extends ResultHandler {
    private static final String TAG = "ScheduleResultHandler";

    @Override
    public void handleSuccess(FilterResult filterResult) {
        // The cast assumes only reminder results reach this handler; any other FilterResult type
        // throws ClassCastException.
        ReminderFilterResult reminderFilterResult = (ReminderFilterResult) filterResult;
        String operation = reminderFilterResult.getOperation();
        Logger.d(TAG,"---------------->> operation:" + operation);
        // Operations other than "view" and "create", including null, are ignored without any
        // message.
        if ("view".equals(operation)) {
            showViewUI(reminderFilterResult);
        }
        else if ("create".equals(operation)) {
            showCreateUI(reminderFilterResult);
        }

    }

    /**
     * 
     * 显示日程提醒添加展现界面
     * 
     * @param reminderFilter
     */
    protected abstract void showCreateUI(ReminderFilterResult reminderFilter);

    /**
     * 
     * 显示日程提醒列表展现界面（query）
     * 
     * @param reminderFilter
     */
    protected abstract void showViewUI(ReminderFilterResult reminderFilter);

    protected void startHandleActivity(Context context, ScheduleItem schedule) {
        Intent intent = new Intent(context, ScheduleEditActivity.class);
        // setFlags replaces any earlier flags; NEW_TASK lets the start succeed from a non-activity
        // context, and CLEAR_TOP removes screens above an existing instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("operation_type", RemindOperation.add.toString());
        intent.putExtra("com.iflytek.android.viafly.news.schedule.EXTRA_SCHEDULE", schedule);
        // Launch failures are printed and swallowed, so the caller gets no signal that the screen
        // did not open.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void startRemindListActivity(Context context, String tip) {
        Intent intent = new Intent(context, ScheduleListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("com.iflytek.android.viafly.news.schedule.EXTRA_SCHEDULE_TIP", tip);
        // The entry type is passed along so the list screen knows which entry the request came
        // from.
        intent.putExtra("from_where", mRecognizerResult.getEntryType());
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
