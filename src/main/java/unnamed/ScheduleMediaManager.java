/*
 * Singleton that handles alert media for schedule reminders. It plays the ringtone and runs
 * vibration through RingToneManager, and holds a speech service whose callbacks reach callback
 * through TtsListenerImpl. FlySetting values decide which ringtone plays and whether vibration
 * runs. release destroys the speech service and clears the singleton, so the next getInstance
 * builds a fresh manager.
 */
package unnamed;

import android.content.Context;

import com.iflytek.business.speech.ITtsListener;
import com.iflytek.business.speech.SpeechServiceUtil;

public class ScheduleMediaManager {
    private static ScheduleMediaManager instance;
    /**
     * Set true only by ScheduleMediaSpeechInitListener.onSpeechInit, and reset to false in release().
     */
    boolean speechReady = false;
    private Context context;
    /**
     * TtsListenerImpl checks this for null before each call, so speech events are dropped while it
     * is unset.
     */
    MediaEventListener callback = null; // 回调接口
    /**
     * Set true by startVibrate and cleared by stopVibrate.
     */
    private boolean vibrating = false;

    /**
     * tts回调
     */
    private ITtsListener ttsListener = new TtsListenerImpl(this);
    /**
     * Both listeners are built at construction and hold a reference to this manager.
     */
    private SpeechServiceUtil.ISpeechInitListener speechInitListener = new ScheduleMediaSpeechInitListener(this);

    private SpeechServiceUtil speechService;

    private ScheduleMediaManager(Context paramContext) {
        this.context = paramContext;
    }

    public static ScheduleMediaManager getInstance(Context context) {
        // The new instance is stored, so later calls share the same manager until release().
        if (instance == null)
            instance = new ScheduleMediaManager(context);
        return instance;
    }

    /**
     * Only a non-null speech service is destroyed, and speechReady is cleared with it; the
     * singleton reference is cleared in both cases.
     */
    public void release() {
        if (this.speechService != null) {
            this.speechService.destroy();
            this.speechService = null;
            this.speechReady = false;
        }
        if (instance != null)
            instance = null;
    }

    public void startRingtone() {
        String str = FlySetting.getInstance().getString("com.iflytek.viafly.IFLY_REMIND_RING");
        // Nothing plays when no ringtone setting is stored or a ringtone is already playing, so
        // repeated calls don't restart it.
        if ((str != null) && (!RingToneManager.getInstance(this.context).isPlaying())) {
            Logger.log("Schedule_MediaManager", "----->> IflyRingToneManager | start playing ring tone...");
            RingToneManager.getInstance(this.context).playRemindRingTone(str);
        }
    }

    public void stopRingtone() {
        if (RingToneManager.getInstance(this.context).isPlaying()) {
            RingToneManager.getInstance(this.context).stopRemindRingTone();
            Logger.log("Schedule_MediaManager", "----->> IflyRingToneManager | stop palying ring tone success!");
        }
    }

    public void startVibrate() {
        if (FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_REMIND_VIBRATE")) {
            Logger.log("Schedule_MediaManager", "----->> IflyRingToneManager | start remind vibrator...");
            // Pattern of two 1000 ms values with 0 as the last argument; the vibration is ended by
            // stopVibrate through cancelVibrate.
            RingToneManager.getInstance(this.context).vibratePattern(new long[]{1000L, 1000L}, 0);
            this.vibrating = true;
        }
    }

    public void stopVibrate() {
        // The cancel runs while a vibration started here is running or the vibrate setting is on,
        // so turning the setting off mid-vibration still stops it.
        if (this.vibrating || FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_REMIND_VIBRATE")) {
            Logger.log("Schedule_MediaManager", "----->> stopScheduleVibrator() | stop Schedule vibrator...");
            RingToneManager.getInstance(this.context).cancelVibrate();
            this.vibrating = false;
        }
    }

}
