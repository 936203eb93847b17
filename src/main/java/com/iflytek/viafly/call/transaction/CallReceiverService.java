/*
 * Announces incoming calls by speech on a background thread. Each start posts its intent to a
 * ServiceHandler looping on a low-priority HandlerThread. The static accessor methods let helpers
 * built with this service (the handler, the TTS and init listeners, the state receiver, the timer
 * task) read and set its private state and call announceCall, stopNotification and
 * sendAutoReplySms. announceCall waits a few seconds and builds the caller text by notify scope.
 * It speaks through the shared speechUtil, waits on lock and then starts a 500 ms NotifyTimerTask.
 * stopNotification stops speech, restores saved volumes and cancels that timer.
 */
package com.iflytek.viafly.call.transaction;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.media.AudioManager;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.ITtsListener;
import com.iflytek.business.speech.SpeechServiceUtil;
import com.iflytek.viafly.sms.ui.AutoReplySmsActivity;
import com.iflytek.viafly.util.telephony.entities.IflyTelMgrConstant;
import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;

import java.util.Timer;

import unnamed.ContactAreaManager;
import unnamed.ContactManager;
import unnamed.FlySetting;
import unnamed.IflyAudioManager;
import unnamed.Logger;
import unnamed.NotifyTimerTask;
import unnamed.OrientationManager;
import unnamed.ServiceHandler;
import unnamed.SpeechInitListener;
import unnamed.StateChangeReceiver;
import unnamed.StringUtils;
import unnamed.TextMarkup;
import unnamed.TtsCallback;

public class CallReceiverService extends Service
{
    /**
     * Static, so it is shared by every instance and set without one through setCallState.
     * speakNotification speaks only while it equals RINGING.
     */
    private static String callState;

    private ServiceHandler handler;

    private String notifyText;

    /**
     * -1 means no ring volume was saved. stopNotification restores volumes only when this or the
     * music value is above 0.
     */
    private int originalRingVolume = -1;

    private int originalMusicVolume = -1;

    /**
     * A new timer is created on each announceCall and cancelled in stopNotification.
     */
    private Timer timer;

    private Looper looper;

    /**
     * announceCall speaks only while this is false; stopNotification resets it.
     */
    private boolean notifying = false;

    /**
     * One-shot flag: sendAutoReplySms consumes it and skips exactly one reply.
     */
    private boolean skipNextReply = false;

    /**
     * Set from outside through setTtsActive. It gates speaking in announceCall and stopping in
     * stopNotification and onDestroy.
     */
    private boolean ttsActive = false;

    private String spokenText;

    /**
     * Each helper receives this service at construction.
     */
    private SpeechServiceUtil.ISpeechInitListener initListener = new SpeechInitListener(this);
    private BroadcastReceiver stateReceiver = new StateChangeReceiver(this);
    private ITtsListener ttsListener = new TtsCallback(this);

    /**
     * Static, replaced by every onCreate and destroyed in onDestroy.
     */
    private static SpeechServiceUtil speechUtil = null;

    private Object lock = new Object();

    private String callerLocation;

    /**
     * Who gets announced: 0 means every caller, 1 only callers with a contact name, 2 only callers
     * without one, and any other value means nobody.
     */
    private int notifyScope;

    private int callHome;

    /**
     * speakNotification declares its own local callStyle, read from the pattern setting, so this
     * field does not shape the spoken text.
     */
    private int callStyle;

    /**
     * Maps the ring level proportionally onto the media range, adds 2 steps and caps the result at
     * the media maximum. Example: ring max 7, current 5, media max 15 gives 5/7*15+2 ≈ 12.71. A
     * current ring level of 7 gives 17, which is capped to 15.
     */
    private float calculateVolume(float maxRingVolume, float currentRingVolume,
            float maxVolume)
    {
        float adjustedVolume;
        Logger.d("ViaFly_CallReceiverService", "maxRingVolume = " + maxRingVolume
                + " currentRingVolume = " + currentRingVolume + "  maxMediaVolume = "
                + maxVolume);
        adjustedVolume = currentRingVolume / maxRingVolume * maxVolume + 2.0f;
        // The negated comparison also sends NaN (ring max and current both 0) to maxVolume. A ring
        // max of 0 with a current level above 0 gives infinity, which is capped the same way.
        if (!(adjustedVolume <= maxVolume))
        {
            adjustedVolume = maxVolume;
        }
        return adjustedVolume;
    }

    /**
     * Emits the text repeatTimes+1 times with a [p300] pause tag between copies, after a [p370]
     * prefix on the SAMSUNI9100G model. Example: a setting of 2 with text X gives X[p300]X[p300]X.
     * A setting of 3 is replaced by 20, giving 21 copies, and values below 0 give no copies.
     */
    private String buildSpeechText(int _repeatTimes, StringBuilder speechContenStr)
    {
        StringBuilder mSpeechText = new StringBuilder();
        int repeatTimes = 0;

        if (IflyTelMgrConstant.SAMSUNI9100G.equals(IflyTelMgrFactory.getPhoneModel()))
        {
            mSpeechText.append("[p370]");
        }
        // 次数为3时改为重复20次
        if (_repeatTimes == 3)
        {
            repeatTimes = 20;
        }
        else
        {
            repeatTimes = _repeatTimes;
        }
        for (int i = 0; i < repeatTimes + 1; i++)
        {
            mSpeechText.append(speechContenStr);
            if (i < repeatTimes)
            {
                mSpeechText.append("[p300]");
            }
        }
        return mSpeechText.toString();
    }

    /**
     * Builds the announcement from the pattern setting, which defaults to 3. Pattern 7 uses the
     * user-defined text in a number tag. Patterns 0 to 5 combine the caller name with a pattern
     * string, and any other value uses patterns 3 and 4 around the name. The result is repeated,
     * wrapped in the Xk0 and Z markup and spoken.
     */
    private void speakNotification(String name, String[] tts_params,
            ITtsListener providedListener, String incomingNumber)
    {
        StringBuilder finalText = new StringBuilder();
        String[] notifyCallPatternArr = getResources().getStringArray(
                R.array.settings_call_pattern);
        int repeatCount = FlySetting.getInstance().getInt(
                "com.iflytek.viafly.IFLY_NOTIFY_CALL_TIMES");

        String userInputStyle = null;
        int callStyle = FlySetting.getInstance().getIntWithDefault(
                "com.iflytek.viafly.IFLY_NOTIFY_CALL_PATTERN", 3);

        if (callStyle == 7)
        {
            userInputStyle = FlySetting.getInstance().getString(
                    "com.iflytek.viafly.ifly_notify_call_style_define");
        }

        if (callStyle == 7)
        {
            finalText.append(TextMarkup.wrapNumberTag(userInputStyle));
        }
        else
        {
            switch (callStyle)
            {
                case 0:
                    finalText.append(name);
                    break;
                case 1:
                    finalText.append(notifyCallPatternArr[1]);
                    break;
                case 2:
                    finalText.append(name);
                    finalText.append(notifyCallPatternArr[1]);
                    break;
                case 3:
                    // Pattern 3 puts the caller's city, when the lookup finds one, in front of the
                    // name.
                    callerLocation = ContactAreaManager.getInstance().getCityByNumber(
                            incomingNumber);
                    if (null != callerLocation)
                    {
                        String locationNumber = TextMarkup.wrapNumberTag(callerLocation);
                        finalText.append(locationNumber);
                    }
                    finalText.append(name);
                    finalText.append(getResources().getString(R.string.call_notify_pattern1));
                    break;
                case 4:
                    finalText.append(name);
                    finalText.append(getResources().getString(R.string.call_notify_pattern1));
                    break;
                case 5:
                    finalText.append(getResources().getString(R.string.call_notify_pattern2));
                    finalText.append(name);
                    break;
                default:
                    finalText.append(getResources().getString(R.string.call_notify_pattern3));
                    finalText.append(name);
                    finalText.append(getResources().getString(R.string.call_notify_pattern4));
                    break;
            }
        }
        String speakText = buildSpeechText(repeatCount, finalText);
        String musicBackText = TextMarkup.prefixXk0Tag(speakText);
        String ttsText = TextMarkup.wrapZTag(musicBackText);
        // Re-checked here because announceCall sleeps several seconds first, and callState or the
        // setting can change through setCallState in the meantime; nothing is spoken unless the
        // phone is still ringing.
        if (callState.equals(TelephonyManager.EXTRA_STATE_RINGING)
                && true == FlySetting.getInstance().getBoolean(
                        "com.iflytek.viafly.auto_notify_call_setting"))
        {
            speechUtil.speak(ttsText, tts_params, providedListener);
        }
    }

    /**
     * Undoes an announcement. Speech is stopped only if TTS is active and still speaking with this
     * listener. Both stream volumes are put back when either saved value is positive. The repeat
     * timer is cancelled, and audio is reset when the orientation-ring setting is on.
     */
    private void stopNotification()
    {
        if (ttsActive && speechUtil.isSpeaking(ttsListener))
        {
            Logger.d("ViaFly_CallReceiverService",
                    "stop tts speak | current time = " + System.currentTimeMillis());
            speechUtil.stopSpeak(ttsListener);
        }
        if (originalMusicVolume > 0 || originalRingVolume > 0)
        {
            IflyAudioManager.getInstance(getApplicationContext()).setStreamVolume(
                    AudioManager.STREAM_MUSIC, originalMusicVolume);
            IflyAudioManager.getInstance(getApplicationContext()).setStreamVolume(
                    AudioManager.STREAM_RING, originalRingVolume);
        }
        notifying = false;
        if (timer != null)
        {
            timer.cancel();
        }
        
        if (FlySetting.getInstance().getBoolean(
                "com.iflytek.viafly.IFLY_ORIENTATION_RING"))
        {
            restoreAudioState();
        }
    }

    /**
     * Runs on the handler thread. It bails out unless the ringer is in normal mode and auto-notify
     * is on. It then sleeps, picks the output stream, resolves the caller name and speaks
     * according to notifyScope. Finally it starts the periodic timer, which also runs when nothing
     * was spoken.
     */
    private void announceCall(String incomingNumber)
    {
        if (!IflyAudioManager.getInstance(getApplicationContext()).isRingerNormal())
        {
            Logger.d("ViaFly_CallReceiverService", "audio mode is not normal");
            return;
        }
        if (!isAutoNotifyEnabled())
        {
            return;
        }
        // Delays 5 s on the KUPAI_D530 model and 3 s otherwise. The sleep blocks this handler
        // thread, so later start intents queue behind it.
        try
        {
            if(IflyTelMgrFactory.getPhoneModel().equals(IflyTelMgrConstant.KUPAI_D530))
            {
                Thread.sleep(5000);
            }
            else
            {
                Thread.sleep(3000);
            }
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        callStyle = FlySetting.getInstance().getIntWithDefault(
                "com.iflytek.viafly.IFLY_NOTIFY_CALL_STYLE", 0);
        Logger.d("ViaFly_CallReceiverService", "mCallStyle = " + callStyle);
        if (ttsActive && !notifying)
        {
            String[] tts_params = null;
            // TTS parameters are key/value pairs. A wired headset routes speech to the voice-call
            // stream, and otherwise it goes to the music stream.
            if (IflyAudioManager.getInstance(getApplicationContext()).isWiredHeadsetOn())
            {
                tts_params = new String[] { "type",
                        Integer.toString(0), "speed",
                        Integer.toString(FlySetting.getInstance().getInt(
                                "com.iflytek.viafly.IFLY_SPEECH_SPEED")), "stream",
                        Integer.toString(AudioManager.STREAM_VOICE_CALL)};
            }
            else
            {
                tts_params = new String[] { "type",
                        Integer.toString(0), "speed",
                        Integer.toString(FlySetting.getInstance().getInt(
                                "com.iflytek.viafly.IFLY_SPEECH_SPEED")), "stream",
                        Integer.toString(AudioManager.STREAM_MUSIC)};
            }
            StringBuffer nameText = new StringBuffer();
            String callerName = ContactManager.getInstance().getContactNameFromData(incomingNumber);
            Logger.d("ViaFly_CallReceiverService", "incomingNumber = " + incomingNumber
                    + ",name = " + nameText);
            // 获取播报范围
            notifyScope = FlySetting.getInstance().getIntWithDefault(
                    "com.iflytek.viafly.IFLY_NOTIFY_SCOPE", 0);
            callHome = FlySetting.getInstance().getIntWithDefault(
                    "com.iflytek.viafly.IFLY_CALL_HOME", 0);
            FlySetting.getInstance().getIntWithDefault(
                    "com.iflytek.viafly.IFLY_NOTIFY_CALL_PATTERN", 3);

            switch (notifyScope)
            {
                case 0:
                    // Unknown callers are announced by number in a number tag, and known callers
                    // by contact name in a red tag.
                    if (null == callerName)
                    {
                        nameText.append(TextMarkup.wrapNumberTag(incomingNumber));
                    }
                    else
                    {
                        nameText.append(TextMarkup.wrapRedTag(callerName.toString()));
                    }
                    speakNotification(nameText.toString(), tts_params, ttsListener,
                            incomingNumber);
                    try
                    {
                        // Waits after speaking on the object that getLock hands to other
                        // components for notification.
                        lock.wait();
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    if (null != callerName)
                    {
                        nameText.append(TextMarkup.wrapRedTag(callerName.toString()));
                        speakNotification(nameText.toString(), tts_params, ttsListener,
                                incomingNumber);
                        try
                        {
                            lock.wait();
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    if (null == callerName)
                    {
                        nameText.append(TextMarkup.wrapNumberTag(incomingNumber));
                        speakNotification(nameText.toString(), tts_params, ttsListener,
                                incomingNumber);
                        try
                        {
                            lock.wait();
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }

        }
        // Starts immediately and repeats every 500 ms with NotifyTimerTask.
        timer = new Timer();
        timer.schedule(new NotifyTimerTask(this), 0, 500);
    }
    
    private boolean isAutoNotifyEnabled()
    {
        // 判断是否打开自动播报开关
        boolean settingsAutoNotify = FlySetting.getInstance().getBoolean("com.iflytek.viafly.auto_notify_call_setting");
        return settingsAutoNotify;
    }

    /**
     * The skip flag is consumed before anything else, so one suppressed reply clears it even when
     * auto-reply is off. Only numbers that StringUtils.isMobileNumber accepts open
     * AutoReplySmsActivity.
     */
    private void sendAutoReplySms(String incomingNumber)
    {
        if (skipNextReply)
        {
            skipNextReply = false;
            return;
        }
        if (!FlySetting.getInstance().getBoolean("com.iflytek.viafly.ifly_auto_reply_sms"))
        {
            return;
        }

        String incomingName = ContactManager.getInstance().getContactNameFromData(incomingNumber);
        String incomingLocation = ContactAreaManager.getInstance().getCityByNumber(incomingNumber);

        if (incomingNumber == null || incomingNumber.length() <= 0)
        {
            return;
        }
        if (StringUtils.isMobileNumber(incomingNumber))
        {
            // 打开来电自动短信回复界面
            Intent it = new Intent();
            it.setClass(this, AutoReplySmsActivity.class);
            // NEW_TASK is required to start an activity from a service. SINGLE_TOP and CLEAR_TOP
            // reuse an existing instance of the activity.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (incomingLocation != null)
            {
                // The location extra is added only when the city lookup succeeds; the name extra
                // may be null for numbers not in contacts.
                it.putExtra("com.iflytek.android.viafly.news.call.INCOMING_LOCATION", incomingLocation);
            }
            it.putExtra("com.iflytek.android.viafly.news.call.INCOMING_CALL_NUMBER", incomingNumber);
            it.putExtra("com.iflytek.android.viafly.news.call.INCOMING_CALL_NAME", incomingName);
            startActivity(it);
        }

    }

    /**
     * Acts only when the orientation-ring flag is set. It puts the ringer back to normal, clears
     * that flag and tells OrientationManager the call is over.
     */
    private void restoreAudioState()
    {
        IflyAudioManager.getInstance(getApplicationContext());
        if (IflyAudioManager.isOrientationRing())
        {
            IflyAudioManager.getInstance(getApplicationContext()).setRingerNormal();
            IflyAudioManager.getInstance(getApplicationContext());
            IflyAudioManager.setOrientationRing(false);
            
            OrientationManager.getInstance(this);
            OrientationManager.setInCall(false);
        }
    }

    /**
     * When the orientation-launch setting is on, deactivates OrientationManager.
     */
    private void launchOrientation()
    {
        // 关闭方向记忆
        if (FlySetting.getInstance().getBoolean(
                "com.iflytek.viafly.IFLY_IS_ORIENTATION_LAUNCH"))
        {
            OrientationManager.getInstance(this).deactivate();
        }
    }

    /**
     * Static bridges from here on give helper classes access to this instance's private members.
     * Each setter returns the value it assigned.
     */
    public static float calculateVolumeFor(CallReceiverService context,
            float maxRingVolume, float currentRingVolume, float maxVolume)
    {
        return context.calculateVolume(maxRingVolume, currentRingVolume, maxVolume);
    }

    public static int setOriginalMusicVolume(CallReceiverService context, int setMusicVolume)
    {
        return context.originalMusicVolume = setMusicVolume;
    }

    public static SpeechServiceUtil getSpeechUtil()
    {
        return speechUtil;
    }

    public static Object getLock(CallReceiverService context)
    {
        return context.lock;
    }

    public static int setOriginalRingVolume(CallReceiverService context,
            int setRingVolume)
    {
        return context.originalRingVolume = setRingVolume;
    }

    public static String setSpokenText(CallReceiverService context, String setSpokenText)
    {
        return context.spokenText = setSpokenText;
    }

    /**
     * Needs no instance because callState is static.
     */
    public static String setCallState(String setCallState)
    {
        return callState = setCallState;
    }

    public static boolean setTtsActive(CallReceiverService context, boolean setTtsActive)
    {
        return context.ttsActive = setTtsActive;
    }

    public static String setNotifyText(CallReceiverService context, String setNotifyText)
    {
        return context.notifyText = setNotifyText;
    }

    public static void sendAutoReplyFor(CallReceiverService context,
            String incomingNumber)
    {
        context.sendAutoReplySms(incomingNumber);
    }

    public static String getSpokenText(CallReceiverService context)
    {
        return context.spokenText;
    }

    public static int getOriginalRingVolume(CallReceiverService context)
    {
        return context.originalRingVolume;
    }

    public static int getOriginalMusicVolume(CallReceiverService context)
    {
        return context.originalMusicVolume;
    }

    public static void notifyIncomingCall(CallReceiverService context,
            String incomingNumber)
    {
        context.announceCall(incomingNumber);
    }

    public static void launchOrientationFor(CallReceiverService context)
    {
        context.launchOrientation();
    }

    public static ITtsListener getTtsListener(CallReceiverService context)
    {
        return context.ttsListener;
    }

    public static void stopNotificationFor(CallReceiverService context)
    {
        context.stopNotification();
    }

    public static boolean setSkipNextReply(CallReceiverService context,
            boolean setSkipNextReply)
    {
        return context.skipNextReply = setSkipNextReply;
    }

    public static String getNotifyText(CallReceiverService context)
    {
        return context.notifyText;
    }

    public static boolean isNotifying(CallReceiverService context)
    {
        return context.notifying;
    }

    public static Timer getTimer(CallReceiverService context)
    {
        return context.timer;
    }

    public static boolean isSkipNextReply(CallReceiverService context)
    {
        return context.skipNextReply;
    }

    public static boolean setNotifying(CallReceiverService context, boolean setNotifying)
    {
        return context.notifying = setNotifying;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        Logger.d("ViaFly_CallReceiverService", "service onCreate");
        // The constructor priority value is an Android thread priority, and setPriority lowers the
        // Java priority before start. getLooper is called after start because it blocks until the
        // thread's looper exists.
        HandlerThread thread = new HandlerThread("ViaFly_CallReceiverService", 5);
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
        looper = thread.getLooper();
        handler = new ServiceHandler(this, looper);
        // A new speech client is created for every service creation, and its readiness is reported
        // through initListener.
        speechUtil = new SpeechServiceUtil(this, initListener);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Logger.d("ViaFly_CallReceiverService", "service onDestroy");
        // Quits the handler thread. Speech is stopped before speechUtil.destroy so the client is
        // still alive when stopSpeak runs.
        looper.quit();
        if (ttsActive)
        {
            speechUtil.stopSpeak(ttsListener);
        }
        ttsListener = null;
        speechUtil.destroy();
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);
        Logger.d("ViaFly_CallReceiverService", "service onStart");
        // Every start, including stop or cancel intents the receiver forwards, becomes one
        // message. Messages are handled in order on the background looper.
        Message msg = handler.obtainMessage();
        msg.obj = intent;
        handler.sendMessage(msg);
    }
}
