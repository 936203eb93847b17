/*
 * Is an MMP component for a new contact that handles the contactSave and contactCancel actions.
 * Each exec call first cancels the current result handler's task and clears HandleBlackboard.
 * contactSave then reads a name and a number from a JSON array and passes them to
 * ContactManager.updateContactName. It adds an echoed user bubble and a spoken confirmation to the
 * dialog, while contactCancel adds an echoed cancel bubble and a spoken notice instead. The
 * constructor only stores the dialog context and contact, and init and onDestroy do nothing.
 */
package com.iflytek.viafly.dialogmode.ui.contact;

import android.content.Context;
import android.widget.LinearLayout;

import com.iflytek.business.speech.ITtsListener;
import com.iflytek.mmp.core.componentsManager.Components;
import com.iflytek.mmp.core.componentsManager.ComponentsResult;
import com.iflytek.viafly.contacts.entities.ContactItem;
import com.iflytek.viafly.dialogmode.handleTask.TaskHandlerHelper;
import com.iflytek.viafly.dialogmode.ui.answer.WidgetViaFlyAnswerView;
import com.iflytek.viafly.dialogmode.ui.question.WidgetCustomerQuestionView;
import com.iflytek.viafly.handle.entities.DialogModeHandlerContext;
import com.iflytek.viafly.handle.entities.HandleBlackboard;
import com.iflytek.viafly.handle.impl.ResultHandler;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.ContactManager;
import unnamed.Logger;

public class WidgetContactCreateView extends LinearLayout implements Components {

    private ContactItem contactItem;

    private DialogModeHandlerContext dialogContext;

    public WidgetContactCreateView(DialogModeHandlerContext context, ContactItem item) {
        super(context.getContext());
        dialogContext = context;
        contactItem = item;
    }

    public ContactItem getContactItem() {
        return contactItem;
    }



    @Override
    public void init(Context context, Object object) {

    }

    @Override
    public ComponentsResult exec(String action, String jsonArgs) {
        Logger.i("ContactCreateView", "------------>>>> action:" + action + " ,jsonArgs:" + jsonArgs);
        TaskHandlerHelper handler = dialogContext.getHandlerHelper();
        ITtsListener ttsListener = dialogContext.getTtsListener();
        ResultHandler resultHandler = dialogContext.getCurrentResultHandler();
        // Cancelling and clearing come before the action is checked, so even an unknown action
        // ends the current task, wipes the blackboard and returns an empty result.
        resultHandler.cancelTask(null);
        HandleBlackboard.clear();
        if ("contactSave".equals(action)) {
            Logger.d("ContactCreateView", "----------------------->>> save");
            try {
                // jsonArgs must be an array with the name first and the number second, e.g.
                // ["name","number"]; malformed input or fewer than two entries throws
                // JSONException, which is only printed, so no update, no bubbles and still an
                // empty result.
                JSONArray array = new JSONArray(jsonArgs);
                String contactName = array.getString(0);
                String number = array.getString(1);
                Logger.d("ContactCreateView", "----------------------->>> contactName:" + contactName);
                Logger.d("ContactCreateView", "----------------------->>> contactNumber:" + number);
                ContactManager.getInstance().updateContactName(contactName, number);
                String answer = "联系人新建成功";
                WidgetCustomerQuestionView questionView = new WidgetCustomerQuestionView(getContext());
                questionView.setQuestionText("保存");
                // The echoed user word is added first, then the reply bubble, whose text is also
                // the string spoken through ttsListener.
                handler.delayedAddChildView(questionView, 0);
                WidgetViaFlyAnswerView flyAnswerView = new WidgetViaFlyAnswerView(getContext(), dialogContext.getCurrentResultHandler(), dialogContext.getWidgetContainer(), null);
                flyAnswerView.setAnswerText(answer);
                handler.delayedAddChildViewAndSpeek(flyAnswerView, answer, ttsListener, 500, 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if ("contactCancel".equals(action)) {
            Logger.d("ContactCreateView", "----------------------->>> cancel");
            String answer = "操作已取消";
            WidgetCustomerQuestionView questionView = new WidgetCustomerQuestionView(getContext());
            questionView.setQuestionText("取消");
            // Cancel follows the same echo-then-spoken-reply order as save, with no JSON parsing
            // and no contact change.
            handler.delayedAddChildView(questionView, 0);
            WidgetViaFlyAnswerView flyAnswerView = new WidgetViaFlyAnswerView(getContext(), dialogContext.getCurrentResultHandler(), dialogContext.getWidgetContainer(), null);
            flyAnswerView.setAnswerText(answer);
            handler.delayedAddChildViewAndSpeek(flyAnswerView, answer, ttsListener, 500, 0);

        }
        return new ComponentsResult();
    }

    @Override
    public void onDestroy() {

    }



}
