/*
 * Displays a reminder card built from a ScheduleItem and lets the user confirm or cancel it.
 * bindSchedule must run before any click: it fills the date, time, week, formatted-date and event
 * text views, stores the controller, and wires one RemindClickListener to both buttons. Confirming
 * goes through confirmRemind to saveRemind, which reports the click to the controller, validates
 * the item with isRemindLegal, and then either stores it through ScheduleHelper or shows a toast.
 */
package com.iflytek.viafly.dialogmode.ui.remind;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.android.viafly.news.R;
import com.iflytek.viafly.dialogmode.ui.container.WidgetContainerForMMP;
import com.iflytek.viafly.handle.entities.DialogModeHandlerContext;
import com.iflytek.viafly.schedule.entities.ScheduleItem;

import java.util.Calendar;

import unnamed.ContentController;
import unnamed.Logger;
import unnamed.RemindClickListener;
import unnamed.RemindComponents;
import unnamed.ScheduleHelper;
import unnamed.TimeFormatter;

public class WidgetRemindView extends LinearLayout {

    /**
     * 上下文句柄
     */
    private Context context;
    /**
     * 日志TAG
     */
    private static final String logTag = WidgetRemindView.class.getSimpleName();

    public TextView timeView; // 时间
    public TextView dateView; // 日期
    public TextView weekView; // 星期
    public TextView baseDateView; // 按格式显示的日期
    public TextView eventView; // 要做的事情
    /**
     * Created only in bindSchedule, and only when the controller is a WidgetContainerForMMP;
     * otherwise it stays null.
     */
    public RemindComponents reminder;// remind的js组件实现

    private Button confirmButton; // 确定按钮
    private Button cancelButton; // 取消按钮
    private DialogModeHandlerContext handlerContext;// 任务处理handler对象
    private ContentController container;// 创建该即显view的container

    /**
     * 构造函数
     * 
     * @param handlerContext
     *            对话处理上下文
     */
    public WidgetRemindView(DialogModeHandlerContext handlerContext) {
        super(handlerContext.getContext());
        this.handlerContext = handlerContext;
        this.context = handlerContext.getContext();
        LayoutInflater.from(context).inflate(R.layout.dialog_mode_remind, this);

        confirmButton = (Button) this.findViewById(R.id.remind_confirm);
        cancelButton = (Button) this.findViewById(R.id.remind_cancel);
        timeView = (TextView) this.findViewById(R.id.remind_time);
        dateView = (TextView) this.findViewById(R.id.remind_date);
        weekView = (TextView) this.findViewById(R.id.remind_week);
        baseDateView = (TextView) this.findViewById(R.id.remind_base_date);
        eventView = (TextView) this.findViewById(R.id.remind_event);
    }

    /**
     * 保存提醒
     */
    private void saveRemind(ScheduleItem sch) {
        // Needs bindSchedule to have run first, because container is only assigned there.
        container.handleClick(this);
        // isRemindLegal has already shown its own toast before returning false, so the user sees
        // that one as well as this one.
        if (!isRemindLegal(sch)) {
            Toast.makeText(context, context.getResources().getString(R.string.remind_dated), Toast.LENGTH_SHORT).show();
        } else {
            ScheduleHelper.getInstance(context.getApplicationContext()).addRemind2(sch);
            Toast.makeText(context, context.getResources().getString(R.string.remind_create_success),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks the empty content first and the expiry second, so an empty item that has also expired
     * only gets the empty-content toast. getContent must return a non-null value.
     */
    private boolean isRemindLegal(ScheduleItem sch) {
        if (sch.getContent().length() == 0) {
            Toast.makeText(getContext(), getContext().getString(R.string.r_remind_content_empty), Toast.LENGTH_LONG)
                    .show();
            Logger.d(logTag, "isRemindLegal()| return false");
            return false;
        } else if (TimeFormatter.isExpired(sch.getTriggerTime())) {
            Toast.makeText(getContext(), getContext().getString(R.string.remind_dated), Toast.LENGTH_SHORT).show();
            Logger.d(logTag, "isRemindLegal()| return false");
            return false;
        }
        Logger.d(logTag, "isRemindLegal()| return true");
        return true;
    }

    /**
     * 获取用户设置的提醒时间
     * 
     */
    public String getDateTime() {
        // Joins the shown date text and the shown time text with no separator, so the result
        // follows whatever formats TimeFormatter produced in bindSchedule.
        StringBuilder builder = new StringBuilder();
        builder.append(dateView.getText().toString());
        builder.append(timeView.getText().toString());
        return builder.toString();
    }

    /**
     * 禁止点击
     * 
     */
    public void disableClick(View widgetView) {
        container.handleClick(this);
        widgetView.setClickable(false);
    }
    /**
     * Saves first and disables afterwards, so the view becomes unclickable even when the item was
     * rejected.
     */
    public void confirmRemind(View widgetView,ScheduleItem sch){
        saveRemind(sch);
        widgetView.setClickable(false);
    }
    public void bindSchedule(ScheduleItem sch,ContentController container){
        if(container instanceof WidgetContainerForMMP){
            reminder = new RemindComponents(sch, handlerContext);
        }
        // clear, then setTimeInMillis, then zeroing seconds and milliseconds truncates the trigger
        // time to the minute; for example, 10:30:45.123 becomes 10:30:00.000, and every text below
        // is formatted from that value.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(sch.getTriggerTime());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        dateView.setText(TimeFormatter.formatDate(context, calendar.getTimeInMillis()));
        timeView.setText(TimeFormatter.formatTime(context, calendar.getTimeInMillis()));
        eventView.setText(sch.getContent());
        weekView.setText(TimeFormatter.formatWeek(calendar.getTimeInMillis()));
        baseDateView.setText(TimeFormatter.format(context.getResources().getString(R.string.r_day_format),
                calendar.getTimeInMillis()));
        // Stored so that saveRemind and disableClick can report clicks to it.
        this.container = container;
        // One listener instance, holding this view and the item, receives clicks from both
        // buttons.
        RemindClickListener listener = new RemindClickListener(this,sch);
        confirmButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
    }
}
