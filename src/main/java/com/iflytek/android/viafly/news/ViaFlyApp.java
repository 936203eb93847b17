/*
 * Boots the application: onCreate initializes settings, the telephony and SMS helpers, theme,
 * network monitor and the business managers. It starts the speech service and registers one
 * receiver for the connectivity, call, SMS, test-record and TTS-install actions. It then starts
 * two loader threads and asks ScheduleReceiver to re-register alarms. The static instance and
 * call-idle flag give other code global access. Contact names, recent contacts and app names can
 * arrive before or after the speech service is ready; they and speechReady are guarded by this
 * object's lock, so whichever side comes last pushes the lexicons.
 */
package com.iflytek.android.viafly.news;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;

import com.iflytek.business.speech.SpeechServiceUtil;
import com.iflytek.viafly.schedule.service.ScheduleReceiver;
import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.sms.factory.SmsSenderFactory;
import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import unnamed.BlcManager;
import unnamed.ConfigManager2;
import unnamed.ConfigSyncManager;
import unnamed.ContactAreaManager;
import unnamed.ContactManager;
import unnamed.ContactNameListener;
import unnamed.FlySetting;
import unnamed.HeadsetManager;
import unnamed.LexiconNameProvider;
import unnamed.Logger;
import unnamed.OrderInfoLoadTask;
import unnamed.OrderManagerHolder;
import unnamed.OrientationManager;
import unnamed.PreferenceStore;
import unnamed.SmsActions;
import unnamed.SpeechToast;
import unnamed.TtsResManager;
import unnamed.ViaFlyAppReceiver;
import unnamed.ViaFlyAppStartupTask;

/**
 * 应用入口：初始化设置、电话信息、运行环境、皮肤与业务模块，注册全局接收器
 * （网络变化、来电状态、TTS 资源安装等），在后台线程读取联系人与应用列表.
 */
public class ViaFlyApp extends Application implements ContactNameListener {

    private static final String TAG = "ViaFlyApp";
    /** 识别进行中（录音或等待结果）的标记，SpeechHandler 写入 */
    private static final String KEY_RECOGNIZING = "com.iflytek.viafly.ifly_is_speeking_occupy_recogition";
    /**
     * The stored value has the form "directory,type"; applySkin splits it at the comma.
     */
    private static final String KEY_SKIN = "com.iflytek.viafly.skin";
    /**
     * Used when the stored skin is missing or has no comma.
     */
    private static final String DEFAULT_SKIN = "skin/theme_green,1";
    /** 本地识别的联系人词表名 */
    private static final String LEXICON_NAME = "<contact>";
    /** 本地识别的应用词表名 */
    private static final String APP_LEXICON_NAME = "<app>";

    /**
     * Set at the start of onCreate; getInstance returns null before that.
     */
    private static ViaFlyApp instance;
    /**
     * Starts true; being volatile, a write through setCallIdle on one thread is seen by readers on
     * other threads without locking.
     */
    private static volatile boolean callIdle = true;

    /** 是否已登录通行证 */
    public boolean loggedIn = false;

    /**
     * Created in onCreate and handed to BlcManager and OrderManagerHolder, so it must be assigned
     * before those calls.
     */
    private ConfigManager2 networkMonitor;
    private SpeechServiceUtil speechService;
    /**
     * Set once in the speech init callback and read only under this object's lock; until it is
     * true, incoming name lists are only stored.
     */
    private boolean speechReady;
    private boolean homeDestroyed;
    /**
     * Starts true in each process; callers clear it through setFirstNewsSettingStartup.
     */
    private boolean firstNewsSettingStartup = true;
    /**
     * Final and returned as-is by getSourceRefreshMap, so callers and initNewsSourceSwitches
     * change the same map.
     */
    private final HashMap sourceRefreshMap = new HashMap();
    /**
     * Latest delivered lists, kept so they can be pushed once the speech service is ready; null
     * until first delivered.
     */
    private String[] contactNames;
    private String[] recentContacts;
    private String[] appNames;
    /**
     * End-of-speech detection time in milliseconds, reloaded by updateVadSetting.
     */
    private int vadEndTime;

    public static ViaFlyApp getInstance() {
        return instance;
    }

    public static ConfigManager2 getNetworkMonitor(ViaFlyApp app) {
        // Null if called before onCreate has created the monitor.
        return app.networkMonitor;
    }

    public static String getLexiconSource(ViaFlyApp app) {
        // Returns the contact lexicon name for whatever app is passed.
        return LEXICON_NAME;
    }

    public static boolean isCallIdle() {
        return callIdle;
    }

    public static void setCallIdle(boolean idle) {
        callIdle = idle;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From here on getInstance returns this object, including during the manager setup below.
        instance = this;
        Logger.d(TAG, "onCreate");
        FlySetting setting = FlySetting.getInstance();
        // init must run before the defaults are written and before any setting is read or written
        // below.
        setting.init(this);
        setting.initDefaultSettings();
        // 上次退出时可能停在识别中
        setting.putBoolean(KEY_RECOGNIZING, false);
        PreferenceStore.getInstance().init(this);
        PreferenceStore.getInstance().initDefaults();
        SmsActions.init(this);

        // Both helpers are created for the same phone model value.
        IflyTelMgrFactory.createTelephonyManager(this, IflyTelMgrFactory.getPhoneModel());
        SmsSenderFactory.createSmsSender(this, IflyTelMgrFactory.getPhoneModel());
        // 来电、短信时恢复方向监听（OrientationManager.resume）前需先备好传感器
        if (setting.getBoolean("com.iflytek.viafly.IFLY_IS_ORIENTATION_LAUNCH")) {
            OrientationManager.getInstance(this).startSensor();
        }
        networkMonitor = ConfigManager2.getInstance(this);
        applySkin();
        updateVadSetting();

        TtsResManager.init(this);
        HeadsetManager.getInstance().setContext(this);
        // 在主线程创建：它的消息处理器要用主线程的 Looper
        ConfigSyncManager.getInstance();
        ContactManager.init(this, this);
        ContactAreaManager.init(this);
        BlcManager.create(this, networkMonitor);
        OrderManagerHolder.init(this, networkMonitor);
        SpeechToast.getInstance(this);
        // The callback can run after onCreate returns; it takes the same lock as the setters, so a
        // list cannot slip in between the speechReady write and the pushes.
        speechService = new SpeechServiceUtil(this, new SpeechServiceUtil.ISpeechInitListener() {
            @Override
            public void onSpeechInit() {
                // 与后台线程送来名字列表互斥：哪一边后到，都由它上传
                synchronized (ViaFlyApp.this) {
                    speechReady = true;
                    // Pushes any contact and recent names stored before the service was ready; app
                    // names are sent only if they were already delivered.
                    updateContactLexicon();
                    if (appNames != null) {
                        speechService.addLexicon(APP_LEXICON_NAME, appNames);
                    }
                }
            }
        });

        // One filter for all five actions, served by a single ViaFlyAppReceiver instance.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("com.iflytek.android.viafly.news.call.CALL_RECEIVE");
        filter.addAction("com.iflytek.android.viafly.news.action_test_record_file");
        filter.addAction("com.iflytek.android.viafly.news.sms.SMS_RECEIVE");
        filter.addAction("com.iflytek.android.viafly.news.ACTION_TTS_INSTALL_COMPLETE");
        // 应用内广播与系统广播都能收到，其他应用不能发给它
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(new ViaFlyAppReceiver(this), filter, RECEIVER_NOT_EXPORTED);
        } else {
            // 低版本上由本应用独有的签名级权限挡住其他应用
            registerReceiver(new ViaFlyAppReceiver(this), filter,
                    getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }

        // Loading runs on two new threads, so onCreate does not wait for it.
        new Thread(new ViaFlyAppStartupTask(this), "ViaFlyAppStartup").start();
        new Thread(new OrderInfoLoadTask(this), "OrderInfoLoad").start();

        // 重新登记未完成的提醒
        sendBroadcast(new Intent("com.iflytek.android.viafly.news.schedule.REGISTER_AVAILABLE_ALARM")
                .setClass(this, ScheduleReceiver.class));
    }

    /** 按设置 "目录,类型" 应用皮肤，失败时用默认皮肤. */
    private void applySkin() {
        String skin = FlySetting.getInstance().getString(KEY_SKIN);
        if (skin == null || !skin.contains(",")) {
            skin = DEFAULT_SKIN;
        }
        // Example: the default "skin/theme_green,1" splits into directory "skin/theme_green" and
        // type 1.
        String[] parts = skin.split(",");
        // Stays 1 when the type text is not a number, e.g. for "dir,x".
        int resType = 1;
        try {
            resType = Integer.parseInt(parts[1].trim());
        } catch (NumberFormatException e) {
            Logger.d(TAG, "bad skin type " + skin);
        }
        // When the theme cannot be set and it was not the default, the default directory with type
        // 1 is tried once; the outcome of that second call is not checked.
        if (!ThemeManager.getInstance().setThemePath(parts[0], resType, this) && !skin.equals(DEFAULT_SKIN)) {
            ThemeManager.getInstance().setThemePath("skin/theme_green", 1, this);
        }
    }

    /** 联系人名字变化时更新本地识别的联系人词表. */
    @Override
    public synchronized void onNamesChanged(String[] newNames, boolean contactChanged) {
        // The names go to ConfigSyncManager first, whether or not speech is ready.
        ConfigSyncManager.getInstance().onNamesChanged(newNames, contactChanged);
        contactNames = newNames;
        // Before the service is ready the names are only stored; onSpeechInit pushes them.
        if (speechReady) {
            updateContactLexicon();
        }
    }

    /** 最近联系人变化时一并放进词表. */
    public synchronized void setRecentContacts(String[] contacts) {
        // Replaces the previous list; null drops recent names from the next upload.
        recentContacts = contacts;
        if (speechReady) {
            updateContactLexicon();
        }
    }

    /** 联系人名字连同最近联系人放进本地识别的联系人词表（每次整个换掉词表）. */
    private synchronized void updateContactLexicon() {
        // Contact names come first, then recent ones, with duplicates kept: ["A","B"] plus ["B"]
        // gives ["A","B","B"]. A null list is skipped, so both null give an empty array.
        ArrayList<String> names = new ArrayList<String>();
        if (contactNames != null) {
            names.addAll(Arrays.asList(contactNames));
        }
        if (recentContacts != null) {
            names.addAll(Arrays.asList(recentContacts));
        }
        // Every caller holds this object's lock, so both lists are read as one consistent pair.
        LexiconNameProvider.updateNames(names.toArray(new String[names.size()]), speechService, this);
    }

    /** 本机应用列表读好后，应用名字放进本地识别的应用词表. */
    public synchronized void setAppNames(String[] names) {
        // Kept for onSpeechInit if the service is not ready yet; otherwise sent at once.
        appNames = names;
        if (speechReady) {
            speechService.addLexicon(APP_LEXICON_NAME, names);
        }
    }

    /** 识别是否正在录音（或等待结果）. */
    public boolean isRecording() {
        // Reads the flag that onCreate resets to false at startup.
        return FlySetting.getInstance().getBoolean(KEY_RECOGNIZING);
    }

    /** 录音已结束、正在上传语音等待结果时也占着识别. */
    public boolean isUploading() {
        return isRecording();
    }

    /** 正在进行语音交互. */
    public boolean isSpeechActive() {
        return isRecording();
    }

    /** 铃声模式不是正常（振动或静音）. */
    public boolean isSilentMode() {
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Gives false when no AudioManager is returned.
        return am != null && am.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }

    /** 通话中或正在识别时，不接受新的听写结果. */
    public boolean isRestrictedMode() {
        return !callIdle;
    }

    /** 重新读取“说话结束检测”时长设置（毫秒）. */
    public void updateVadSetting() {
        // 1000 is used when the setting is absent.
        vadEndTime = FlySetting.getInstance().getIntWithDefault("com.iflytek.viafly.vad_end_time", 1000);
        Logger.d(TAG, "vad end time " + vadEndTime);
    }

    public void setHomeDestroyed(boolean destroyed) {
        homeDestroyed = destroyed;
    }

    public boolean isFirstNewsSettingStartup() {
        return firstNewsSettingStartup;
    }

    public void setFirstNewsSettingStartup(boolean first) {
        firstNewsSettingStartup = first;
    }

    /** 各新闻来源是否还要向服务器取频道：来源 id -> Boolean. */
    public HashMap getSourceRefreshMap() {
        return sourceRefreshMap;
    }

    /** 登记新闻来源开关，未登记过的来源都要取一次频道. */
    public void initNewsSourceSwitches(HashMap map) {
        // Only the keys of map are used. Entries already present keep their value, so {a=false}
        // with keys a and b becomes {a=false, b=true}.
        for (Object id : map.keySet()) {
            if (!sourceRefreshMap.containsKey(id)) {
                sourceRefreshMap.put(id, Boolean.TRUE);
            }
        }
    }
}
