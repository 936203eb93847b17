/*
 * Non-dialog schedule handling: a create request opens the edit screen with the parsed reminder, a
 * view request opens the reminder list with the tip, and empty or failed results are reported to
 * observers under the tip title.
 */
package com.iflytek.viafly.handle.impl.schedule;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.filter.interfaces.FilterResult;

import unnamed.ReminderFilterResult;

/**
 * 云端日程提醒结果处理器
 */
public class ScheduleFunctionResultHandler extends ScheduleResultHandler {


    @Override
    protected void showCreateUI(ReminderFilterResult reminderFilter) {
        // 启动添加提醒界面
        startHandleActivity(mContext, reminderFilter.getScheduleItem());
    }

    @Override
    public void showNoResult() {
        notifyObservers( this.getString(R.string.tip), this.getString(R.string.custom_title_no_result));
    }

    @Override
    public void showStatusError(FilterResult result, String content) {
        notifyObservers(this.getString(R.string.tip), content);
    }

    @Override
    protected void showViewUI(ReminderFilterResult reminderFilter) {
        startRemindListActivity(mContext, reminderFilter.getTip());
    }

}
