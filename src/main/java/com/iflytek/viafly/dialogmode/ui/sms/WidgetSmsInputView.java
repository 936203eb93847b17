/*
 * Backs an SMS editing widget that a WidgetContainerForMMP page drives through JavaScript. Text
 * arrives in pieces through appendSmsResult, is accumulated in smsResult and pushed to the page as
 * onSmsResult; notifySmsFinish reports completion as onSmsFinish. Both calls pass this view's
 * toString() as the second argument and do nothing with other containers. The page calls back into
 * exec: smsSend sends the edited text to every stored contact number and adds a question and a
 * spoken answer, and smsCancel adds the cancel pair.
 */
package com.iflytek.viafly.dialogmode.ui.sms;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.iflytek.android.viafly.news.R;
import com.iflytek.mmp.core.componentsManager.Components;
import com.iflytek.mmp.core.componentsManager.ComponentsResult;
import com.iflytek.viafly.contacts.entities.ContactItem;
import com.iflytek.viafly.dialogmode.handleTask.TaskHandlerHelper;
import com.iflytek.viafly.dialogmode.ui.answer.WidgetViaFlyAnswerView;
import com.iflytek.viafly.dialogmode.ui.container.WidgetContainerForMMP;
import com.iflytek.viafly.dialogmode.ui.question.WidgetCustomerQuestionView;
import com.iflytek.viafly.handle.entities.DialogModeHandlerContext;
import com.iflytek.viafly.handle.entities.HandleBlackboard;
import com.iflytek.viafly.sms.util.SmsContactUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

import unnamed.ContentController;
import unnamed.Logger;

/**
 * 输入对话框。
 */
public class WidgetSmsInputView extends LinearLayout implements
        Components {

    /** 系统上下文句柄 */
    private DialogModeHandlerContext handlerContext;

    /** 被修改的短信文字 */
    private String smsResult;

    /** 需要发送短信的联系人列表 */
    private List contacts;
    /**
     * May be null; exec creates one from the view's context on the first send.
     */
    private SmsContactUtil smsUtil;

    /** 日志标签 */
    private static final String logTag = WidgetSmsInputView.class.getSimpleName();

    public WidgetSmsInputView(DialogModeHandlerContext handlerContext,
            SmsContactUtil util, List contacts, String smsResult) {
        super(handlerContext.getContext());
        this.handlerContext = handlerContext;
        // Both null and the empty string become "", so appendSmsResult always concatenates onto a
        // non-null value.
        if (smsResult != null && !smsResult.equals("")) {
            this.smsResult = smsResult;
        } else {
            this.smsResult = "";
        }
        this.contacts = contacts;
        this.smsUtil = util;
    }

    public String getSmsResult() {
        return smsResult;
    }

    public void appendSmsResult(String smsResult) {
        Logger.i(logTag, "onSmsResult is "+smsResult);
        // A null piece is ignored. An empty piece leaves the text unchanged but still triggers the
        // JavaScript call, unless the total is still empty.
        if(smsResult != null) {
            this.smsResult += smsResult;
            if(!this.smsResult.equals("")) {
                ContentController controller = handlerContext
                        .getWidgetContainer();
                // The whole accumulated text is sent, not just the new piece, and it is escaped
                // first; for example, it's becomes it\'s.
                if (controller instanceof WidgetContainerForMMP) {
                    ((WidgetContainerForMMP) controller).loadJavaScript(
                            "onSmsResult('" + escapeJs(this.smsResult)
                                    + "','" + toString() + "')");
                }
            }
        }
    }

    /** 转义文本，使其可安全放入 JS 单引号字符串 */
    private static String escapeJs(String text) {
        // Backslashes are doubled first; if quotes were escaped first, their added backslash would
        // be doubled too, turning ' into \\' and closing the JS string.
        return text.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }
    
    public void notifySmsFinish(boolean finish){
    	Logger.i(logTag, "onSmsFinish beghin");
    	ContentController controller = handlerContext
                  .getWidgetContainer();
          // Only an MMP container can run JavaScript, so for any other container the finish notice
          // is dropped.
          if (controller instanceof WidgetContainerForMMP) {
              ((WidgetContainerForMMP) controller).loadJavaScript(
                      "onSmsFinish(" + finish
                              + ",'" + toString() + "')");
          }
    }
    public List getContacts() {
        return contacts;
    }

    @Override
    public void init(Context arg0, Object arg1) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public ComponentsResult exec(String action, String jsonParams) {
        Logger.i(logTag, "exec start, aciton is " + action + " ,args is "
                + jsonParams);
        TaskHandlerHelper helper = handlerContext.getHandlerHelper();
        // When no result handler is active, nothing is cancelled and the action still runs.
        if (handlerContext.getCurrentResultHandler() != null)
            // 执行前，均会关闭当前任务，视为新任务开启
            handlerContext.getCurrentResultHandler().cancelTask(null);

        try {
            if ("smsSend".equals(action)) {
                // With no contacts, smsSend sends nothing but still reaches
                // HandleBlackboard.clear() and returns an empty result.
                if (contacts != null && contacts.size() > 0) {
                    List<String> numbers = new CopyOnWriteArrayList<String>();
                    for (Object obj : contacts) {
                        ContactItem contact = (ContactItem) obj;
                        numbers.add(contact.getNumber());
                    }
                    // jsonParams must be a JSON array whose first element is the edited message. A
                    // parse failure lands in the catch.
                    JSONArray resultJson = new JSONArray(jsonParams);
                    String editMsg = resultJson.getString(0);
                    // Empty text shows a toast and returns before HandleBlackboard.clear(), so the
                    // blackboard is left as it was.
                    if (editMsg == null || editMsg.equals("")) {
                        Toast.makeText(getContext(), "短信内容为空",
                                Toast.LENGTH_SHORT).show();
                        return new ComponentsResult();
                    }
                    if (smsUtil == null) {
                        smsUtil = new SmsContactUtil(getContext());
                    }
                    // Every contact number receives the edited text from the page, not the
                    // accumulated smsResult.
                    smsUtil.startSendSms(numbers, editMsg);

                    WidgetCustomerQuestionView question = new WidgetCustomerQuestionView(
                            getContext());
                    question.setQuestionText(R.string.voice_interation_send);
                    helper.delayedAddChildView(question, 0);

                    WidgetViaFlyAnswerView answer = handlerContext.getHandlerHelper()
                            .createWidgetAnswerView(null);
                    final String speakText = handlerContext.getContext()
                            .getString(R.string.voice_interation_sms_send);
                    // Bracketed segments without nested brackets are removed from the displayed
                    // text, so "Sent[x]" shows as "Sent"; the unstripped string is what gets
                    // spoken.
                    answer.setAnswerText(speakText
                                    .replaceAll("\\[[^\\[\\]]*\\]", ""));
                    helper.delayedAddChildViewAndSpeek(answer,
                            handlerContext.getContext().getString(
                                    R.string.voice_interation_sms_send),
                            handlerContext.getTtsListener(), 500,
                            0);
                }
            } else if ("smsCancel".equals(action)) {
                WidgetCustomerQuestionView question = new WidgetCustomerQuestionView(
                        getContext());
                question.setQuestionText(R.string.voice_interation_cancel);
                helper.delayedAddChildView(question, 0);

                WidgetViaFlyAnswerView answer = handlerContext.getHandlerHelper()
                        .createWidgetAnswerView(null);
                final String speakText2 = handlerContext.getContext()
                        .getString(R.string.voice_interation_sms_cancel);
                answer.setAnswerText(speakText2
                                .replaceAll("\\[[^\\[\\]]*\\]", ""));
                handlerContext.getHandlerHelper().delayedAddChildViewAndSpeek(
                        answer,
                        handlerContext.getContext().getString(
                                R.string.voice_interation_sms_cancel),
                        handlerContext.getTtsListener(), 500,
                        0);
            } else if("stopVoiceInteraction".equals(action)){
            }
            // Runs after every action name, including stopVoiceInteraction, whose branch is empty.
            // It is skipped on exceptions and on the empty-message return.
            HandleBlackboard.clear();
        } catch (Exception e) {
            Logger.w(logTag, "exec error", e);
            // Any exception, not only a JSON parse failure, produces this JSON error result.
            return new ComponentsResult("JSON error", "");
        }
        return new ComponentsResult();
    }

}
