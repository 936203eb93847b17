/*
 * Turns a manual selection in the dialog UI into a synthetic recognizer result and dispatches it
 * as if it had been spoken. handle filters by action, RecognizerResultFactory builds the result
 * XML (and may change the shared HandleBlackboard focus), and LauncherManager.dispatchResult
 * routes it in dialog mode.
 */
package com.iflytek.viafly.handle;

import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.viafly.handle.entities.HandlerContext;
import com.iflytek.viafly.handle.entities.HandlerType;
import com.iflytek.viafly.handle.util.ContactInteractionHelper;

import unnamed.LauncherManager;
import unnamed.Logger;

public class ManualSelectHandler
{
    private static final String TAG = "ManualSelectHandler";
    public static final String ACTION_SELECT_CONTACT_NAME = "action_select_contact_name";
    public static final String ACTION_SELECT_CONTACT_NUMBER = "action_select_contact_number";
    public static final String ACTION_SMS_CONTENT = "action_sms_content";
    public static final String ACTION_SEND_MESSAGE = "action_send_message";
    public static final String ACTION_SELECT_SCHEDULE_CREATE_CONFIRM = "action_select_schedule_create_confirm";
    public static final String ACTION_SELECT_SMS_SEND_CONFIRM = "action_select_sms_send_confirm";
    public static final String ACTION_CALL = "action_call";
    public static final String ACTION_MESSAGE = "action_message";
    
    public static ContactInteractionHelper mContactInteractionHelper;
    
    public static void handle(HandlerContext context,
                              String action,
                              Object... data)
    {
        Logger.debug(TAG, "--------------------->>> action:" + action);
        // Only these five actions are forwarded; any other action, including ACTION_SEND_MESSAGE,
        // does nothing here. A null action matches none, since equals is called on the constants.
        if (ACTION_SELECT_CONTACT_NAME.equals(action)
            || ACTION_SELECT_CONTACT_NUMBER.equals(action)
            || ACTION_SMS_CONTENT.equals(action)
            || ACTION_CALL.equals(action)
            || ACTION_MESSAGE.equals(action))
        {
            // data must hold at least one String, which the factory reads as data[0].
            RecognizerResult result = RecognizerResultFactory.newInstance(action, data);
            LauncherManager.dispatchResult(context, HandlerType.dialogMode, result);
        }
    }
    
}
