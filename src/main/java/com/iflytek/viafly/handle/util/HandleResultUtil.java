/*
 * Static checks that classify a contact filter result by its operation, channel and filled fields,
 * plus writers that push dialog state into the shared HandleBlackboard. The operation checks
 * return false for a null result or a null operation instead of throwing. updateHandleBlackboard
 * replaces the whole dialog state at once, so callers must pass every value, retry count included,
 * on each step.
 */
package com.iflytek.viafly.handle.util;

import android.content.Context;
import android.content.Intent;

import com.iflytek.viafly.dialogmode.ui.sms.WidgetSmsInputView;
import com.iflytek.viafly.handle.entities.HandleBlackboard;
import com.iflytek.viafly.handle.entities.IntentType;

import java.util.List;

import unnamed.ContactHelper;
import unnamed.ListFilterResult;

public class HandleResultUtil {

    /**
     * True only for the exact, case-sensitive operation "create".
     */
    public static boolean isEnterNewContactScene(ListFilterResult mContactFilterResult) {
        if(mContactFilterResult != null &&
                mContactFilterResult.getOperation() != null &&
                mContactFilterResult.getOperation().equals("create")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only for the exact operation "edit_contact".
     */
    public static boolean isEnterEditContactScene(ListFilterResult mContactFilterResult) {
        if(mContactFilterResult != null &&
                mContactFilterResult.getOperation() != null &&
                mContactFilterResult.getOperation().equals("edit_contact")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSpecNumberScene(Context context, ContactHelper mContactHelper, ListFilterResult mContactFilterResult) {
        // True when the helper resolves a special contact set for the result; a null helper gives
        // false without any lookup.
        if(mContactHelper != null && mContactHelper.getSpecContactSet(context, mContactFilterResult) != null) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isReceiveSmsScene(ListFilterResult mContactFilterResult) {
        // All of these must hold: operation send, channel message, and at least one item; an empty
        // item list gives false.
        if(mContactFilterResult != null
                && mContactFilterResult.getOperation() != null
                && mContactFilterResult.getOperation().equals("send")
                && mContactFilterResult.getChannel() != null
                && mContactFilterResult.getChannel().equals("message")
                && mContactFilterResult.getItems() != null
                && mContactFilterResult.getItems().size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSimpleCommandScene(ListFilterResult mContactFilterResult) {
        // Simple means items, extras and title are all null; an empty but non-null list still
        // counts as present, so such a result is not simple.
        if (mContactFilterResult != null
                && null == mContactFilterResult.getItems()
                && mContactFilterResult.getExtras() == null
                && mContactFilterResult.getTitle() == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Caches the SMS input view in the blackboard so later steps can reach it.
     */
    public static void setInputViewToCache(WidgetSmsInputView mWidgetSmsInputView) {
        HandleBlackboard.setInputView(mWidgetSmsInputView);
    }

    public static void updateHandleBlackboard(String focus,
                                              List contactSets,
                                              IntentType intentType,
                                              String[] grammars,
                                              Object contactHashMapObject,
                                              int retryCount,
                                              String retryContent,
                                              String smsContent,
                                              Intent intent) {
        // Every call sets all nine values, null arguments included. ContactInteractionHandler
        // passes retry count 0 here, which resets retries whenever a new prompt is built.
        HandleBlackboard.setContactSets(contactSets);
        HandleBlackboard.setGrammar(grammars);
        HandleBlackboard.setIntentType(intentType);
        HandleBlackboard.setObject(contactHashMapObject);
        HandleBlackboard.setRetryCount(retryCount);
        HandleBlackboard.setSpeechIntent(intent);
        HandleBlackboard.setFocus(focus);
        HandleBlackboard.setSmsContent(smsContent);
        HandleBlackboard.setRetryContent(retryContent);
    }
}
