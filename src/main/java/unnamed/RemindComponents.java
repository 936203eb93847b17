/*
 * Handles the add and cancel actions of a remind card. Each call first cancels the current result
 * handler's task. addRemind saves the schedule item and queues a confirm question plus a spoken
 * answer. cancelRemind queues a cancel question and a spoken cancellation notice. Other actions
 * only return a no-match result.
 */
package unnamed;

import android.content.Context;

import com.iflytek.android.viafly.news.R;
import com.iflytek.mmp.core.componentsManager.Components;
import com.iflytek.mmp.core.componentsManager.ComponentsResult;
import com.iflytek.viafly.dialogmode.handleTask.TaskHandlerHelper;
import com.iflytek.viafly.dialogmode.ui.answer.WidgetViaFlyAnswerView;
import com.iflytek.viafly.dialogmode.ui.question.WidgetCustomerQuestionView;
import com.iflytek.viafly.handle.entities.DialogModeHandlerContext;
import com.iflytek.viafly.schedule.entities.ScheduleItem;

public class RemindComponents implements Components {
    private ScheduleItem item;

    private Context context;

    private DialogModeHandlerContext handlerContext;

    private static final String logTag = RemindComponents.class.getSimpleName();

    public RemindComponents(ScheduleItem item, DialogModeHandlerContext context) {
        this.item = item;
        this.context = context.getContext();
        this.handlerContext = context;
    }

    @Override
    public void init(Context context, Object images) {

    }

    @Override
    public ComponentsResult exec(String action, String args) {
        Logger.i(logTag, "exec start, aciton is " + action + " ,args is " + args);
        // This runs before the action is checked, so even an unmatched action cancels the current
        // task.
        handlerContext.getCurrentResultHandler().cancelTask(null);
        TaskHandlerHelper helper = handlerContext.getHandlerHelper();
        ComponentsResult result = null;
        if ("addRemind".equals(action)) {
            try {
                // If saving throws, the error result carries the exception text and no views are
                // queued. A failure after this line leaves the question view already queued.
                ScheduleHelper.getInstance(context.getApplicationContext()).addRemind2(item);
                WidgetCustomerQuestionView questionView = new WidgetCustomerQuestionView(context);
                questionView.setQuestionText("确定");
                helper.delayedAddChildView(questionView, 0);
                String text = null;
                // A trigger time already past chooses the remind_dated string. Otherwise the fixed
                // success text is shown and spoken.
                if (TimeFormatter.isPast(item.getTriggerTime())) {
                    text = context.getString(R.string.remind_dated);
                } else {
                    text = "提醒新建成功";
                }
                WidgetViaFlyAnswerView widgetAnswerView = new WidgetViaFlyAnswerView(context,
                        handlerContext.getCurrentResultHandler(), handlerContext.getWidgetContainer(), null);
                widgetAnswerView.setAnswerText(text);
                // The answer is added and spoken with 500L passed to the helper, after the
                // question view was queued with no such value.
                helper.delayedAddChildViewAndSpeek(widgetAnswerView, text,
                        handlerContext.getTtsListener(), 500L, 0);

                result = new ComponentsResult();
            } catch (Exception e) {
                result = new ComponentsResult("Error", e.toString());
            }
        } else if ("cancelRemind".equals(action)) {
            WidgetCustomerQuestionView questionView = new WidgetCustomerQuestionView(context);
            questionView.setQuestionText("取消");
            helper.delayedAddChildView(questionView, 0);
            WidgetViaFlyAnswerView widgetAnswerView = new WidgetViaFlyAnswerView(context,
                    handlerContext.getCurrentResultHandler(), handlerContext.getWidgetContainer(),
                    null);
            widgetAnswerView.setAnswerText("操作已取消");
            helper.delayedAddChildViewAndSpeek(widgetAnswerView, "操作已取消",
                    handlerContext.getTtsListener(), 500L, 0);
            // cancelRemind returns the same OK, No Action Match result as an unknown action, even
            // though it queues views.
            result = new ComponentsResult("OK", "No Action Match");
        } else {
            result = new ComponentsResult("OK", "No Action Match");
        }
        return result;
    }

    @Override
    public void onDestroy() {

    }

}
