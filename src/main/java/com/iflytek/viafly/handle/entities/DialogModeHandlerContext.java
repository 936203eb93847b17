/*
 * Dialog-mode context that forwards speech errors, TTS callbacks, cancellation and broadcast
 * actions to the handler held in mCurrentResultHandler from HandlerContext. Each forward checks
 * for null first, so events that arrive with no current handler are dropped. It also carries
 * speech, widget, TTS and power collaborators through plain setters. A broadcast receiver is
 * registered at construction and unregistered only when the cancel reason is activity_destroy.
 */
package com.iflytek.viafly.handle.entities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.iflytek.business.speech.ITtsListener;
import com.iflytek.business.speech.SpeechServiceUtil;
import com.iflytek.viafly.dialogmode.handleTask.HandleTask.CancelReason;
import com.iflytek.viafly.handle.interfaces.Cancelable;
import com.iflytek.viafly.handle.interfaces.SpeechErrorCallback;
import com.iflytek.viafly.handle.interfaces.TTSCallback;

import unnamed.ContentController;
import unnamed.Logger;
import unnamed.PowerAccessorProvider;
import unnamed.SpeechHandler;

public class DialogModeHandlerContext extends HandlerContext implements Cancelable,
        SpeechErrorCallback, TTSCallback
{
    private static final String TAG = "DialogModeHandlerContext";
    private SpeechHandler mSpeechHandler;
    private ContentController mWidgetContainer;
    private SpeechServiceUtil mSpeechServiceUtil;
    private ITtsListener mTtsListener;
    private PowerAccessorProvider mPowerManager;

    /**
     * Ignores "theme_has_changed" and passes any other received action to the current handler as a
     * media play event, with 0 as the second argument.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if ("theme_has_changed".equals(action))
                return;
            if (mCurrentResultHandler != null)
                mCurrentResultHandler.onMediaPlayEvent(action, 0);
        }
    };

    public DialogModeHandlerContext(Context context)
    {
        super(context);
        IntentFilter filter = new IntentFilter();
        // Registration happens in the constructor, so the receiver is released only by a later
        // cancel with activity_destroy.
        mContext.registerReceiver(mReceiver, filter);
    }

    @Override
    public void cancel(CancelReason reason)
    {
        // The current task is cancelled for every reason, before any receiver removal.
        if (mCurrentResultHandler != null)
        {
            mCurrentResultHandler.cancelTask(reason);
        }
        // Only activity destruction unregisters; a second activity_destroy cancel on the same
        // instance would unregister a receiver that is no longer registered, which Android rejects
        // with IllegalArgumentException.
        if (CancelReason.activity_destroy == reason)
        {
            mContext.unregisterReceiver(mReceiver);
        }
    }

    public PowerAccessorProvider getPowerManager()
    {
        return mPowerManager;
    }

    public SpeechHandler getSpeechHandler()
    {
        return mSpeechHandler;
    }

    public SpeechServiceUtil getSpeechServiceUtil()
    {
        return mSpeechServiceUtil;
    }

    public ITtsListener getTtsListener()
    {
        return mTtsListener;
    }

    public ContentController getWidgetContainer()
    {
        return mWidgetContainer;
    }

    @Override
    public void onInterruptedCallback()
    {
        if (null != mCurrentResultHandler)
        {
            mCurrentResultHandler.onInterruptedCallback();
        }
    }

    @Override
    public void onPlayBeginCallBack()
    {
        if (null != mCurrentResultHandler)
        {
            mCurrentResultHandler.onPlayBeginCallBack();
        }
    }

    @Override
    public void onPlayCompletedCallBack(int errorCode)
    {
        if (null != mCurrentResultHandler)
        {
            Logger.debug(TAG, "onPlayCompletedCallBack | mCurrentResultHandler not null");
            mCurrentResultHandler.onPlayCompletedCallBack(errorCode);
        }
    }

    /**
     * Progress updates are not forwarded to the handler.
     */
    @Override
    public void onProgressCallBack(int upToDate)
    {
    }

    @Override
    public void onSpeechError(int errorCode)
    {
        Logger.debug(TAG, "---------------->> onSpeechError()");
        if (null != mCurrentResultHandler)
        {
            mCurrentResultHandler.onSpeechError(errorCode);
        }
    }

    /**
     * Setters only store references; each getter returns null until its matching setter has run.
     */
    public void setPowerManager(PowerAccessorProvider powerManager)
    {
        mPowerManager = powerManager;
    }

    public void setSpeechHandler(SpeechHandler speechHandler)
    {
        mSpeechHandler = speechHandler;
    }

    public void setSpeechServiceUtil(SpeechServiceUtil speechServiceUtil)
    {
        mSpeechServiceUtil = speechServiceUtil;
    }

    public void setTtsListener(ITtsListener ttsListener)
    {
        mTtsListener = ttsListener;
    }

    public void setWidgetContainer(ContentController widgetContainer)
    {
        mWidgetContainer = widgetContainer;
    }

}
