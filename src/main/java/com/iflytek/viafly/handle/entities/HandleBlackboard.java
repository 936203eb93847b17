/*
 * Process-wide static store for state shared across a voice interaction: focus, contacts, grammar,
 * speech intent, retry data, SMS and receiver-card content, and the current handler context and
 * input view. There are no instances and no synchronization, so every reader and writer shares the
 * same values; RecognizerResultFactory, for example, reads and rewrites the focus. clear resets
 * the interaction state but leaves the handler context in place.
 */
package com.iflytek.viafly.handle.entities;

import android.content.Intent;

import com.iflytek.viafly.dialogmode.ui.sms.WidgetSmsInputView;

import java.util.List;

public class HandleBlackboard
{
    private static List mContactSets;
    private static String mFocus;
    private static boolean mFromInnerModuleJump;
    private static String[] mGrammar;
    private static Intent mSpeechIntent;
    private static Object mObject;
    private static int mRetryCount;
    /**
     * Stays null after clear; readers must handle a null IntentType.
     */
    private static IntentType mIntentType;
    private static String mSmsContent;
    private static String mRetryContent;
    private static boolean mIsReceiverCardFlag;
    private static String mReceiverCardContent;
    /**
     * Not reset by clear, so it survives until setHandlerContext replaces it.
     */
    private static HandlerContext mHandlerContext;
    private static WidgetSmsInputView mInputView;

    /**
     * Post-increment: returns the count before incrementing, so with mRetryCount 0 the first call
     * returns 0 and leaves 1, the next returns 1. Not atomic.
     */
    public static int getAndIncreaceRetryCount()
    {
        return mRetryCount++;
    }

    /**
     * Returns every field except mHandlerContext to its default: null references, false flags and
     * a retry count of 0.
     */
    public static void clear()
    {
        mFocus = null;
        mContactSets = null;
        mSpeechIntent = null;
        mObject = null;
        mRetryCount = 0;
        mGrammar = null;
        mIntentType = null;
        mSmsContent = null;
        mRetryContent = null;
        mFromInnerModuleJump = false;
        mIsReceiverCardFlag = false;
        mInputView = null;
        mReceiverCardContent = null;
    }

    public static List getContactSets()
    {
        return mContactSets;
    }

    /**
     * Null after clear and until setFocus runs; RecognizerResultFactory then writes a null focus
     * for number selection.
     */
    public static String getFocus()
    {
        return mFocus;
    }

    public static String[] getGrammar()
    {
        return mGrammar;
    }

    public static HandlerContext getHandlerContext()
    {
        return mHandlerContext;
    }

    /**
     * Holds the view statically, so it stays reachable until clear or setInputView(null).
     */
    public static WidgetSmsInputView getInputView()
    {
        return HandleBlackboard.mInputView;
    }

    public static IntentType getIntentType()
    {
        return mIntentType;
    }

    public static Object getObject()
    {
        return mObject;
    }

    public static String getReceiverCardContent()
    {
        return mReceiverCardContent;
    }

    public static String getRetryContent()
    {
        return mRetryContent;
    }

    public static int getRetryCount()
    {
        return mRetryCount;
    }

    public static String getSmsContent()
    {
        return mSmsContent;
    }

    public static Intent getSpeechIntent()
    {
        return mSpeechIntent;
    }

    public static boolean isFromInnerModuleJump()
    {
        return mFromInnerModuleJump;
    }

    public static boolean isReceiverCardFlag()
    {
        return mIsReceiverCardFlag;
    }

    public static void setContactSets(List contactsets)
    {
        HandleBlackboard.mContactSets = contactsets;
    }

    public static void setFocus(String focus)
    {
        HandleBlackboard.mFocus = focus;
    }

    public static void setFromInnerModuleJump(boolean fromInnerModuleJump)
    {
        HandleBlackboard.mFromInnerModuleJump = fromInnerModuleJump;
    }

    public static void setGrammar(String[] grammar)
    {
        HandleBlackboard.mGrammar = grammar;
    }

    public static void setHandlerContext(HandlerContext handlerContext)
    {
        HandleBlackboard.mHandlerContext = handlerContext;
    }

    public static void setInputView(WidgetSmsInputView inputView)
    {
        HandleBlackboard.mInputView = inputView;
    }

    public static void setIntentType(IntentType intentType)
    {
        HandleBlackboard.mIntentType = intentType;
    }

    /**
     * Untyped slot; the stored object comes back as Object and readers must cast it to whatever
     * was stored.
     */
    public static void setObject(Object dswObject)
    {
        HandleBlackboard.mObject = dswObject;
    }

    public static void setReceiverCardContent(String receiverCardContent)
    {
        HandleBlackboard.mReceiverCardContent = receiverCardContent;
    }

    public static void setReceiverCardFlag(boolean isReceiverCardFlag)
    {
        HandleBlackboard.mIsReceiverCardFlag = isReceiverCardFlag;
    }

    public static void setRetryContent(String retryContent)
    {
        HandleBlackboard.mRetryContent = retryContent;
    }

    /**
     * Overwrites the count directly with no range check; negative values are kept as given.
     */
    public static void setRetryCount(int retryCount)
    {
        HandleBlackboard.mRetryCount = retryCount;
    }

    public static void setSmsContent(String smsContent)
    {
        HandleBlackboard.mSmsContent = smsContent;
    }

    public static void setSpeechIntent(Intent speechIntent)
    {
        HandleBlackboard.mSpeechIntent = speechIntent;
    }

}
