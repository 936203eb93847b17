/*
 * Background service that turns incoming text messages and call events into spoken notifications,
 * on-screen message views and an optional spoken-reply dialog. onStart posts each intent with an
 * action to a service-thread handler. New messages go through sendReadMessageItem, which posts the
 * same item to a read-thread handler that speaks it or starts the reply interaction, and to a
 * UI-thread handler that updates notifications and opens the message screen. Reading is serialized
 * by mReadLock and the static sRead flag: the read thread waits while sRead is true, and the TTS
 * callbacks or cancelRead clear it and notify. The speech engine initializes asynchronously, and
 * speak and stop calls are gated on mInitedFlag.
 */
package com.iflytek.viafly.sms.transaction;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.iflytek.android.viafly.news.R;
import com.iflytek.android.viafly.news.ViaFlyApp;
import com.iflytek.business.speech.ITtsListener;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.business.speech.SpeechServiceUtil;
import com.iflytek.viafly.sms.ui.SmsShowActivity;
import com.iflytek.viafly.sms.util.IflySmsManager;
import com.iflytek.viafly.sms.util.MessageItem;
import com.iflytek.viafly.sms.util.MessageItemCache;
import com.iflytek.viafly.sms.util.MessageItemParcelable;
import com.iflytek.viafly.util.telephony.entities.IflyTelMgrConstant;
import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import unnamed.BroadcastSender;
import unnamed.ContactAreaManager;
import unnamed.FlySetting;
import unnamed.IflyAudioManager;
import unnamed.Logger;
import unnamed.OrderManagerHolder;
import unnamed.SmsInteractController;
import unnamed.SpeechHandler;
import unnamed.SpeechToast;
import unnamed.SpeechUiCallback;
import unnamed.SpeechContent;
import unnamed.TextMarkup;

public class SmsReceiverService extends Service
{
    private static final String SMS_READ_THREAD = "smsReadThread";

    private static final String SMS_UI_THREAD = "smsUIThread";

    private static final String TAG = "ViaFly_SmsReceiverService";

    private static final String IDLE = "IDLE";

    private static final String IFLY_RELEASE_LOCK = "com.iflytek.viafly.android.news.IFLY_RELEASE_LOCK";

    /**
     * The handlers are static and are reassigned in onCreate, so they point at the threads of the
     * most recently created instance.
     */
    private static SmsReceiverService$ServiceHandler mServiceHandler;

    private Looper mServiceLooper;

    private static SmsReceiverService$ReadHandler mReadHandler;

    private Looper mReadLooper;

    private static SmsReceiverService$UIHandler mUIHandler;

    private Looper mUiLooper;

    /**
     * Monitor shared by the read thread, the TTS callbacks and cancelRead; every notify that wakes
     * the waiting read thread is issued while holding it.
     */
    Object mReadLock = new Object();

    /**
     * Serializes queryMessageFromUri so lookups run one at a time.
     */
    private Object mReceiveLock = new Object();

    /**
     * True from the moment the read thread starts speaking a message until playback completes, is
     * interrupted or is cancelled; a second message waits on mReadLock while it is set.
     */
    static boolean sRead = false;

    /**
     * Set by an interruption or a cancel and cleared by sendReadMessageItem for each new message;
     * if a cancel arrives while a newer message is waiting, that message is skipped too, because
     * isRead sees the flag after waking.
     */
    static boolean mCancelRead = false;

    SmsInteractController mSmsInteractionController;

    SpeechServiceUtil mSpeechService;

    boolean mReceiveFlag = false;

    /**
     * Stays false until onSpeechInit; speak and stopSpeak are skipped while it is false.
     */
    boolean mInitedFlag = false;

    private SpeechHandler mVoiceSpeechHandler;

    /**
     * Both are -1 until the first onPlayBeginCallBack saves the current volumes; the music volume
     * is restored from mLastMusicVolume when reading ends.
     */
    int mLastRingVolume = -1;

    int mLastMusicVolume = -1;

    /**
     * Set when a message only got a notification, during a call or active speech, so the next
     * message screen lists all cached new messages instead of one.
     */
    private boolean mShowNotificationFlag = false;

    boolean mIncomingCallFlag;

    /**
     * True while a spoken reply interaction is running; the read thread does not start another one
     * until a final result, a cancel or an error clears it.
     */
    boolean mInteractionFlag = false;

    /**
     * City for the sender's number; if the area database is not ready, the value from the previous
     * message stays and pattern 2 still uses it.
     */
    private String mString;

    /**
     * Reset by the read thread for each message and set by getReadContent when the message is
     * within the notify scope; startShowActivity reports it as the read status.
     */
    static boolean isread = false;

    private int mNotifyScope;

    MessageItem mItem;

    String mSpeechReplyNumber;

    String mSpeechReplyName;

    private static final int PLAYSTYLEDEFINE = 5;

    /**
     * Notify scopes as getReadContent uses them: 0 reads every sender, 1 only saved contacts, 2
     * only senders not in contacts.
     */
    private static final int TTS_NOTIFY_SCOPE0 = 0;

    private static final int TTS_NOTIFY_SCOPE1 = 1;

    private static final int TTS_NOTIFY_SCOPE2 = 2;

    /**
     * Prompt patterns for getContentString: 0 and 1 take an entry from the pattern string array, 2
     * to 4 build the prompt around the sender name, and 5 (PLAYSTYLEDEFINE) uses user-defined
     * text.
     */
    private static final int TTS_SMS_PATTERN_0 = 0;

    private static final int TTS_SMS_PATTERN_1 = 1;

    private static final int TTS_SMS_PATTERN_2 = 2;

    private static final int TTS_SMS_PATTERN_3 = 3;

    private static final int TTS_SMS_PATTERN_4 = 4;

    /**
     * Extra repeat counts for the spoken text; see the repetition switch in getContentString.
     */
    private static final int TTS_SMS_TIME_1 = 1;

    private static final int TTS_SMS_TIME_2 = 2;

    /**
     * Callbacks from the speech engine for the reading that readSmsMessage starts; they coordinate
     * with the read thread through mReadLock.
     */
    ITtsListener mITtsListener = new ITtsListener.Stub()
    {

        // 播放结束的回调
        @Override
        public void onPlayCompletedCallBack(int status)
        {
            Logger.d(TAG, "onPlayCompletedCallBack | error = " + status);
            synchronized (mReadLock)
            {
                // Only the end of a reading that the read thread started wakes that thread and
                // restores the music volume; with a headset the begin callback changed the
                // voice-call stream instead, so music is left alone.
                if (sRead == true)
                {
                    Logger.d(TAG, "end read | thread notify");
                    sRead = false;
                    mReadLock.notify();
                    if (!IflyAudioManager.getInstance(getApplicationContext()).isWiredHeadsetOn())
                    {
                        IflyAudioManager.getInstance(getApplicationContext()).setStreamVolume(AudioManager.STREAM_MUSIC,
                                mLastMusicVolume);
                    }
                }
                // The end broadcast is sent even when sRead was already false, as long as the
                // receive screen setting is on.
                if (FlySetting.getInstance().getBoolean("com.iflytek.viafly.sms_receive_setting"))
                {
                    BroadcastSender.getInstance(getApplicationContext()).sendBroadcast(
                            "com.iflytek.android.viafly.news.sms.END_READ_RECEIVE_SMS");
                }
            }
        }

        @Override
        public void onProgressCallBack(int currentPosition)
        {
        }

        @Override
        public void onInterruptedCallback()
        {
            Logger.d(TAG,"onInterruptedCallback");
            synchronized (mReadLock)
            {
                if (sRead == true)
                {
                    Logger.d(TAG, "end read | thread notify");
                    sRead = false;
                    mReadLock.notify();
                    // 当人为取消
                    mCancelRead = true;
                    if (!IflyAudioManager.getInstance(getApplicationContext()).isWiredHeadsetOn())
                    {
                        IflyAudioManager.getInstance(getApplicationContext()).setStreamVolume(AudioManager.STREAM_MUSIC,
                                mLastMusicVolume);
                    }
                }

                // Unlike play completion, the end broadcast here does not depend on the receive
                // screen setting.
                BroadcastSender.getInstance(getApplicationContext()).sendBroadcast(
                        "com.iflytek.android.viafly.news.sms.END_READ_RECEIVE_SMS");
                Logger.d(
                        "jdoe",
                        "sms inter "
                                + System.currentTimeMillis());
            }
        }

        @Override
        public void onPlayBeginCallBack()
        {
            Logger.d(TAG, "onPlayBeginCallBack");

            Logger.d(TAG,
                    "sendBroadCast| START_READ_RECEIVE_SMS | mItem.getMsgId() = "
                            + mItem.getMsgId());

            // Reads mItem, the item the read thread set last, so it must be non-null by the time
            // playback starts.
            BroadcastSender.getInstance(getApplicationContext()).sendBroadcast(
                    "com.iflytek.android.viafly.news.sms.START_READ_RECEIVE_SMS",
                    "com.iflytek.android.viafly.news.sms.EXTRA_MESSAGE_ITEM", mItem.getMsgId());

			/* 获取最大音量 */
            int maxRingVolume = IflyAudioManager.getInstance(getApplicationContext())
                    .getStreamMaxVolume(AudioManager.STREAM_RING);
            int maxMediaVolume = IflyAudioManager.getInstance(getApplicationContext())
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			/* 音乐最后音量用于音量恢复 */
            mLastMusicVolume = IflyAudioManager.getInstance(getApplicationContext()).getStreamVolume(
                    AudioManager.STREAM_MUSIC);
            /* 获取当前铃声音量 */
            mLastRingVolume = IflyAudioManager.getInstance(getApplicationContext()).getStreamVolume(
                    AudioManager.STREAM_RING);
            // Without a headset the music stream is scaled from the ring level by
            // calculateTtsVolume, and the int cast truncates, e.g. 10.57 becomes 10.
            if (!IflyAudioManager.getInstance(getApplicationContext()).isWiredHeadsetOn())
            {
                float tmpVolume = 0;
                tmpVolume = calculateTtsVolume(maxRingVolume, mLastRingVolume, maxMediaVolume);
                IflyAudioManager.getInstance(getApplicationContext()).setStreamVolume(AudioManager.STREAM_MUSIC,
                        (int) tmpVolume);
            }
            else
            {
                // 有耳机时，按铃声音量减2设置通话音量，最低为2
                float minMusicVolume = 2;
                float tmpVolume = 0;
                // For example, a ring volume of 5 gives 3, while a ring volume of 2 or less gives
                // the floor of 2.
                if (mLastRingVolume > 2)
                {
                    tmpVolume = mLastRingVolume - 2;
                }
                else
                {
                    tmpVolume = minMusicVolume;
                }
                IflyAudioManager.getInstance(getApplicationContext())
                        .setStreamVolume(AudioManager.STREAM_VOICE_CALL, (int) tmpVolume);
            }
        }

    };

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        Logger.d(TAG, "onCreate ok");
        sRead = false;
        // Three looper threads: one dispatches service intents, one reads messages aloud and may
        // block in wait(), and one updates the UI. Keeping reading separate lets intents such as
        // cancel be handled while a read is waiting.
        HandlerThread serviceThread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
        serviceThread.start();
        HandlerThread readThread = new HandlerThread(SMS_READ_THREAD, Process.THREAD_PRIORITY_BACKGROUND);
        readThread.start();
        HandlerThread uiThread = new HandlerThread(SMS_UI_THREAD, Process.THREAD_PRIORITY_FOREGROUND);
        uiThread.start();

        // getLooper blocks until each started thread has its looper, so the handlers can be built
        // right after start.
        mReadLooper = readThread.getLooper();
        mReadHandler = new SmsReceiverService$ReadHandler(this, mReadLooper);// thread to read sms.
        mServiceLooper = serviceThread.getLooper();
        mServiceHandler = new SmsReceiverService$ServiceHandler(this, mServiceLooper);// service handler
        mUiLooper = uiThread.getLooper();
        mUIHandler = new SmsReceiverService$UIHandler(this, mUiLooper);// thread to show sms notify.
        // Initialization is asynchronous; mSpeechInitListener sets mInitedFlag when the engine is
        // ready.
        mSpeechService = new SpeechServiceUtil(SmsReceiverService.this, mSpeechInitListener);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Logger.d(TAG, "service onDestroy");
        // Quitting the loopers ends all three threads, and messages still queued are dropped.
        mServiceLooper.quit();
        mReadLooper.quit();
        mUiLooper.quit();
        if (mInitedFlag)
        {
            mSpeechService.stopSpeak(mITtsListener);
        }
        mSpeechService.destroy();
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);
        // A null intent or an intent with no action is ignored, so the handlers never see a null
        // action.
        String action = intent == null ? null : intent.getAction();
        if (action == null)
        {
            Logger.d(TAG, "action is null");
            return;
        }
        // Each handled intent starts by clearing the interrupt setting; the service thread sets it
        // again if a call turns out to be active.
        FlySetting.getInstance().putBoolean("com.iflytek.viafly.IFLY_SMS_INTERUPT", false);
        Logger.d(TAG, "onStart ok | intent = " + intent.getAction());

        // Processing moves to the service thread, so onStart returns without doing the lookup or
        // the speech work.
        Message msg = mServiceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        mServiceHandler.sendMessage(msg);

    }

    private SpeechServiceUtil.ISpeechInitListener mSpeechInitListener = new SpeechServiceUtil.ISpeechInitListener()
    {
        @Override
        public void onSpeechInit()
        {
            Logger.d(TAG, "onSpeechInit");
            mInitedFlag = true;
        }
    };

    /**
     * 检查短信播报是否需要语音交互模式
     *
     * @return true 需要语音交互模式 false 不需要语音交互
     */
    final boolean checkMessageSpeechReply()
    {
        // Spoken reply needs receive and auto-notify both on, plus either speech mode or a headset
        // with the headset option, and ViaFlyApp.getInstance().isSpeechActive() false.
        if (FlySetting.getInstance().getBoolean("com.iflytek.viafly.sms_receive_setting")
                && FlySetting.getInstance().getBoolean("com.iflytek.viafly.auto_notify_sms")
                && (FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_SPEECH_MODE") || (IflyAudioManager
                        .getInstance(getApplicationContext()).isWiredHeadsetOn() && FlySetting.getInstance()
                .getBoolean("com.iflytek.viafly.IFLY_IS_HEADSET"))) && !ViaFlyApp.getInstance().isSpeechActive())
        {
            Logger.d(TAG, "message speech reply open");
            return true;
        }
        return false;
    }

    /**
     * Runs on the read thread, and only when the ringer is normal, no call is active and app
     * speech is idle. The handler and controller are created once and reused, and a fresh UI
     * callback replaces the previous one on every call.
     */
    final void startSpeechInteraction(MessageItem item)
    {
        if (IflyAudioManager.getInstance(getApplicationContext()).isRingerNormal() && !mIncomingCallFlag
                && !(ViaFlyApp.getInstance().isSpeechActive()))
        {
            String readContent = getReadContent(item);
            if (mVoiceSpeechHandler == null)
            {
                mVoiceSpeechHandler = new SpeechHandler(getApplicationContext(), null, mSpeechService);
            }

            if (mSmsInteractionController == null)
            {
                mSmsInteractionController = new SmsInteractController(getApplicationContext(), mVoiceSpeechHandler);
            }
            mVoiceSpeechHandler.setUiCallback(new SpeechUiCallback()
            {

                @Override
                public void handleLastResult(ArrayList results)
                {
                    // Any final result ends the interaction. Only a message-focus result matching
                    // one of the confirm or reply strings opens the editor, any other
                    // message-focus result speaks the cancel prompt, and other focuses do nothing.
                    mInteractionFlag = false;
                    if (results != null && results.size() > 0)
                    {
                        // 识别到结果
                        RecognizerResult result = (RecognizerResult) results.get(0);
                        if (result.mFocus.equals("message"))
                        {
                            if (result.mContent.equals(getApplicationContext().getString(
                                    R.string.voice_interation_confirm))
                                    || result.mContent.equals(getApplicationContext().getString(
                                            R.string.voice_interation_confirm2))
                                    || result.mContent.equals(getApplicationContext().getString(
                                            R.string.voice_interation_reply)))
                            {
                                // 确认阶段
                                Logger.d(TAG, "handleLastResult | speech reply confirm");
                                ArrayList<String> numbers = new ArrayList<String>();
                                ArrayList<String> names = new ArrayList<String>();
                                // Missing sender data leaves the list empty rather than adding
                                // null.
                                if (mSpeechReplyNumber != null)
                                {
                                    numbers.add(mSpeechReplyNumber);
                                }
                                if (mSpeechReplyName != null)
                                {
                                    names.add(mSpeechReplyName);
                                }
                                mSmsInteractionController.openSmsEditor(null, getApplicationContext(), numbers, names);
                                return;
                            }
                            Logger.d(TAG, "handleLastResult | speech reply cancel");
                            // 其他结果，表示取消阶段
                            SpeechToast.peekInstance().speak(
                                    getApplicationContext().getString(R.string.voice_interation_reply_cancel));
                        }
                    }
                    else
                    {
                        // An empty or null result list is reported to the controller as error code
                        // 800003.
                        if (mSmsInteractionController != null)
                        {
                            mSmsInteractionController.handleErrorCode(800003);
                        }
                    }
                }

                @Override
                public void handleParticalResult(ArrayList results)
                {

                }

                @Override
                public void updateUIAfterResult()
                {
                }

                @Override
                public void updateUIInCancelState()
                {
                    // Clearing the flag lets the next message start a new interaction.
                    mInteractionFlag = false;
                }

                @Override
                public void updateUIInErrorState(int state, int errorType, int errorCode)
                {
                    Logger.d(TAG, "updateUIInErrorState");
                    mInteractionFlag = false;

                    if (FlySetting.getInstance().getBoolean("com.iflytek.viafly.sms_receive_setting"))
                    {
                        BroadcastSender.getInstance(getApplicationContext()).sendBroadcast(
                                "com.iflytek.android.viafly.news.sms.END_READ_RECEIVE_SMS");
                    }

                    if (mSmsInteractionController != null)
                    {
                        mSmsInteractionController.handleErrorCode(errorCode);
                    }
                }

                @Override
                public void updateUIInInitState(SpeechContent speechContent, Intent intent)
                {
                }

                @Override
                public void updateUIInRecodingState()
                {
                    Logger.d(TAG, "updateUIInRecodingState");
                    // Once recording begins, the reading is reported as ended.
                    if (FlySetting.getInstance().getBoolean("com.iflytek.viafly.sms_receive_setting"))
                    {
                        BroadcastSender.getInstance(getApplicationContext()).sendBroadcast(
                                "com.iflytek.android.viafly.news.sms.END_READ_RECEIVE_SMS");
                    }
                }

                @Override
                public void updateUIInRecodingState(Drawable drawable)
                {

                }

                @Override
                public void updateUIInSNState(SpeechContent epSpeechContent)
                {
                    Logger.d(TAG, "updateUIInSNState");

                    // Uses the id of the current mItem, which the read thread set when it started
                    // this interaction.
                    BroadcastSender.getInstance(getApplicationContext()).sendBroadcast(
                            "com.iflytek.android.viafly.news.sms.START_READ_RECEIVE_SMS",
                            "com.iflytek.android.viafly.news.sms.EXTRA_MESSAGE_ITEM", mItem.getMsgId());
                }

                @Override
                public void updateUIInWaitingResultState()
                {
                }

            });
            mSmsInteractionController.promptSmsReply(readContent);
            mInteractionFlag = true;
        }
        else
        {
            Logger.d(TAG, "speech interaction stop | return");
        }
    }

    /**
     * Builds the spoken text for a message, or returns null when the notify scope excludes the
     * sender. For example, scope 1 with an unknown number returns null and leaves isread
     * unchanged, while scope 0 always returns text and sets isread. Scope values outside 0 to 2
     * also return null.
     */
    final String getReadContent(MessageItem item)
    {
        String name = item.getContact();
        ContactAreaManager.getInstance();
        // The city lookup is stored in mString for pattern 2 and runs before the scope check, even
        // when the message will not be read.
        if (ContactAreaManager.isDatabaseReady())
        {
            mString = ContactAreaManager.getInstance().getCityByNumber(item.getAddress());
        }

        boolean isContact = item.isGetContact();
        // Unknown senders are wrapped as a number and contacts with wrapRedTag; the patterns
        // insert this wrapped name.
        if (!isContact)
        {
            name = TextMarkup.wrapNumberTag(name);
        }
        else
        {
            name = TextMarkup.wrapRedTag(name);
        }
        mNotifyScope = FlySetting.getInstance().getIntWithDefault("com.iflytek.viafly.IFLY_NOTIFY_SCOPE",
                TTS_NOTIFY_SCOPE0);
        switch (mNotifyScope)
        {
            case TTS_NOTIFY_SCOPE0:
                isread = true;
                return getContentString(item, name);
            case TTS_NOTIFY_SCOPE1:
                if (isContact)
                {
                    isread = true;
                    return getContentString(item, name);
                }
                break;
            case TTS_NOTIFY_SCOPE2:
                if (!isContact)
                {
                    isread = true;
                    return getContentString(item, name);
                }
                break;

        }
        return null;
    }

    /**
     * Assembles the prompt, the optional body and the repeats; the pattern setting defaults to 4,
     * which gives the name followed by the pattern2 string.
     */
    public String getContentString(MessageItem item, String name)
    {
        String content = TextMarkup.prefixXk0Tag(item.getBody());
        StringBuilder sb = new StringBuilder();
        int type = FlySetting.getInstance().getIntWithDefault("com.iflytek.viafly.IFLY_NOTIFY_SMS_PATTERN",
                TTS_SMS_PATTERN_4);
        // Patterns 0 and 1, and any value other than 2 to 5, index this array directly with the
        // pattern value.
        String[] str = getResources().getStringArray(R.array.settings_sms_pattern);
        int time = FlySetting.getInstance().getInt("com.iflytek.viafly.IFLY_NOTIFY_SMS_TIMES");

        switch (type)
        {
            case TTS_SMS_PATTERN_0:
                sb.append(str[type]);
                break;
            case TTS_SMS_PATTERN_1:
                sb.append(str[type]);
                break;
            case TTS_SMS_PATTERN_2:
                if (mString != null)
                {
                    sb.append(mString);
                }
                sb.append(name);
                sb.append(getResources().getString(R.string.sms_notify_pattern2));
                break;
            case TTS_SMS_PATTERN_3:
                sb.append(getResources().getString(R.string.sms_notify_pattern1));
                sb.append(name);
                break;
            case TTS_SMS_PATTERN_4:
                sb.append(name);
                sb.append(getResources().getString(R.string.sms_notify_pattern2));
                break;
            case PLAYSTYLEDEFINE:
                sb.append(FlySetting.getInstance().getString("com.iflytek.viafly.ifly_notify_sms_style_define"));
                break;

            default:
                sb.append(str[type]);
                break;
        }

        // The body is appended after a comma whenever the content setting is on; the contact
        // setting alone adds nothing, which leaves a prompt with no body.
        if (FlySetting.getInstance().getBoolean("com.iflytek.viafly.auto_notify_sms_contact")
                && FlySetting.getInstance().getBoolean("com.iflytek.viafly.auto_notify_sms_content"))
        {
            sb.append("," + content);
        }
        else if (FlySetting.getInstance().getBoolean("com.iflytek.viafly.auto_notify_sms_contact"))
        {
            sb.append("");
        }
        else if (FlySetting.getInstance().getBoolean("com.iflytek.viafly.auto_notify_sms_content"))
        {
            sb.append("," + content);
        }

        // Repeats use [p300] separators. With prompt X, a count of 1 yields X[p300]X[p300],
        // because the copy is taken after the first separator, and 2 yields X[p300]X[p300]X; 0 or
        // other values leave X alone.
        switch (time)
        {
            case 0:
                break;
            case TTS_SMS_TIME_1:
                sb.append("[p300]");
                String sb2 = new String(sb);
                sb.append(sb2);
                break;
            case TTS_SMS_TIME_2:
                String sb1 = new String(sb);
                sb.append("[p300]");
                sb.append(sb1);
                sb.append("[p300]");
                sb.append(sb1);
                break;

        }
        return sb.toString();
    }

    /**
     * Maps the ring level onto the music scale and adds 2, capped at the music maximum. Ring 4 of
     * 7 with a music maximum of 15 gives 4/7*15+2 = 10.57, and ring 7 of 7 gives 17, capped to 15.
     */
    final float calculateTtsVolume(float maxRingVolume, float currentRingVolume, float maxMediaVolume)
    {
		/* 音量适配 */
        Logger.d(TAG, "maxRingVolume = " + maxRingVolume + " currentRingVolume = " + currentRingVolume
                + "  maxMediaVolume = " + maxMediaVolume);
        float volume = (float) (currentRingVolume / maxRingVolume * maxMediaVolume) + 2;

        // The negated test also clamps NaN (e.g. a ring volume of 0 of 0) and infinity to the
        // maximum.
        if (!(volume <= maxMediaVolume))
        {
            volume = maxMediaVolume;
        }

        return volume;
    }

    /**
     * Posts the item as the message object; the receiving handlers cast obj back to MessageItem.
     */
    private void sendMessage(Handler handler, MessageItem item)
    {
        Message m = handler.obtainMessage();
        m.obj = item;
        handler.sendMessage(m);
    }

    /**
     * Must run while holding mReadLock, since notify requires the monitor; cancelRead is its
     * caller and holds the lock. Setting mCancelRead makes the woken read thread skip the message
     * it was waiting to read.
     */
    private void notifyReadThread()
    {
        Logger.d(TAG, "notify read thread");
        try
        {
            if (sRead == true)
            {
                // 当人为取消
                mCancelRead = true;
                sRead = false;
                mReadLock.notify();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    final void cancelRead()
    {
        Logger.d(TAG, "sRead = " + sRead);
        // Speech is stopped only when a reading is in progress and the engine is ready; then the
        // lock is taken to wake a waiting read thread.
        if (sRead == true && mInitedFlag)
        {
            mSpeechService.stopSpeak(mITtsListener);
        }

        synchronized (mReadLock)
        {
            notifyReadThread();
        }
    }

    /**
     * Static accessor for sRead, usable without a service instance.
     */
    public static boolean getReadState()
    {
        Logger.d(TAG, "read state = " + sRead);
        return sRead;
    }

    /**
     * Only logs for a null or empty list; otherwise it plays the ring tone and opens the message
     * screen with all given items, marked as new.
     */
    private void startShowActivity(List<MessageItem> item)
    {
        if (item != null && item.size() != 0)
        {
            IflySmsManager.getInstance().startRingTone();
            ArrayList<MessageItemParcelable> itemsParce = new ArrayList<MessageItemParcelable>();

            Intent intent = new Intent(this, SmsShowActivity.class);
            // NEW_TASK is required to start an activity from a service context; SINGLE_TOP with
            // CLEAR_TOP reuses an open message screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();

            for (MessageItem itemTmp : item)
            {
                itemsParce.add(new MessageItemParcelable(itemTmp));
            }
            bundle.putParcelableArrayList("com.iflytek.android.viafly.news.sms.EXTRA_SMS_GALLERY", itemsParce);
            bundle.putBoolean("com.iflytek.android.viafly.news.sms.EXTRA_SMS_NEW_FLAG", true);

			/* 模式判断 */

            if (IflyAudioManager.getInstance(getApplicationContext()).isRingerNormal() && !mCancelRead
                    && FlySetting.getInstance().getBoolean("com.iflytek.viafly.auto_notify_sms") && isread)
            {
                // Reached only if reading could have happened: normal ringer, no cancel,
                // auto-notify on, and the sender within scope according to isread.
                Logger.d(TAG, "EXTRA_SMS_READ_STATUS true| mCancelRead = " + mCancelRead);
                bundle.putBoolean("com.iflytek.android.viafly.news.sms.EXTRA_SMS_READ_STATUS", true);
            }
            else
            {
                Logger.d(TAG, "EXTRA_SMS_READ_STATUS false");
                bundle.putBoolean("com.iflytek.android.viafly.news.sms.EXTRA_SMS_READ_STATUS", false);
            }

            intent.putExtras(bundle);
            this.startActivity(intent);
        }
        else
        {
            Logger.d(TAG, "item list is null or size is 0");
        }

    }

    final void updateMessageUI(MessageItem item)
    {
        // The message is cached first, so the notification counts and the batched list include it.
        MessageItemCache.insetNewMsg(item);

        // During a call or while ViaFlyApp.getInstance().isSpeechActive() is true, only the notification is shown and the
        // flag records that the screen was skipped.
        if (mIncomingCallFlag || ViaFlyApp.getInstance().isSpeechActive())//如果存在电话或者交互的情况，进行通知
        {
            Logger.d(TAG, "sms notification show");
            IflyMessageNotification.updateMessageNotification(getApplicationContext(), item,
                    MessageItemCache.getNewMsg(), MessageItemCache.getThreadCount(), true, false);
            mShowNotificationFlag = true;
        }
        else
        {
            Logger.d(TAG, "sms show activity start");
            if (!(FlySetting.getInstance().getBoolean("com.iflytek.viafly.sms_receive_setting")))
            {
                // The last argument is true only when the receive screen setting is on, the same
                // setting that opens the screen below.
                IflyMessageNotification.updateMessageNotification(getApplicationContext(), item,
                        MessageItemCache.getNewMsg(), MessageItemCache.getThreadCount(), true, false);
            }
            else
            {
                // 开启短信界面
                IflyMessageNotification.updateMessageNotification(getApplicationContext(), item,
                        MessageItemCache.getNewMsg(), MessageItemCache.getThreadCount(), true, true);
            }

            if (FlySetting.getInstance().getBoolean("com.iflytek.viafly.sms_receive_setting"))
            {
                List<MessageItem> es = new ArrayList<MessageItem>();
                // After messages were only notified, the screen shows the whole cached new list
                // and the flag is cleared; otherwise it shows just this message.
                if (mShowNotificationFlag == true)
                {
                    mShowNotificationFlag = false;
                    startShowActivity(MessageItemCache.getNewMsg());
                }
                else
                {
                    es.add(item);
                    startShowActivity(es);
                }
            }
        }
    }


    final void queryMessageFromUri(Uri uri)
    {

        // Runs on the service thread. The lookup uses a different loader for one specific phone
        // model constant, and when no item is found it only logs.
        synchronized (mReceiveLock)
        {
            MessageItem myItem = null;
            String phoneModel = IflyTelMgrFactory.getPhoneModel();

            if (phoneModel.equals(IflyTelMgrConstant.KUPAI_5880))
            {
                myItem = IflySmsManager.getInstance().getKUPAIIncomingMessageItem(uri);
            }
            else
            {
                myItem = IflySmsManager.getInstance().getIncomingMessageItem(uri);
            }

            if (myItem == null)
            {
                Logger.d(TAG, "message item is null");
            }
            else
            {
                sendReadMessageItem(myItem);

            }
        }
    }

    final void sendReadMessageItem(MessageItem item)
    {
        // The address and body go to the order manager before reading or display is scheduled.
        OrderManagerHolder.getManager().handleSmsResult(item.mAddress, item.mBody);
        // Cleared so an earlier cancel does not silence this message; the same item is then posted
        // to both the read and UI threads, which handle it independently.
        mCancelRead = false;
        sendMessage(mReadHandler, item);
        sendMessage(mUIHandler, item);
        // A release-lock broadcast follows each dispatched message.
        BroadcastSender.getInstance(getApplicationContext()).sendBroadcast(IFLY_RELEASE_LOCK);

    }

}
