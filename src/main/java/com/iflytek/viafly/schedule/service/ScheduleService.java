/*
 * Runs schedule reminders: each start command's extras are posted to a background HandlerThread,
 * and the handle_type picks alert, dated, cache update, show or register handling in
 * handleSchedule. Alerts and dated reminders are merged into scheduleCache, which drives the
 * single status-bar notification and the reminder activity. When the phone is call-idle and not
 * recording, they also start a ringtone or spoken text, vibration and the activity. Reminders that
 * arrive while speech is busy or not ready are parked in speechList. Helper classes built with
 * this reach the private state through the static accessors, and onDestroy stops the timer,
 * speech, receiver, looper and media.
 */
package com.iflytek.viafly.schedule.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.iflytek.android.viafly.news.R;
import com.iflytek.android.viafly.news.ViaFlyApp;
import com.iflytek.business.speech.ITtsListener;
import com.iflytek.business.speech.SpeechServiceUtil;
import com.iflytek.viafly.schedule.entities.ScheduleItem;
import com.iflytek.viafly.schedule.ui.ScheduleNotifyActivity;

import java.util.ArrayList;
import java.util.Timer;

import unnamed.ReadTextSplitter;
import unnamed.SchedulePowerManager;
import unnamed.ScheduleHandleType;
import unnamed.ScheduleHandler;
import unnamed.ScheduleHelper;
import unnamed.ScheduleMediaManager;
import unnamed.ScheduleTimerTask;
import unnamed.ScheduleUtil;
import unnamed.CompleteScheduleTask;
import unnamed.SchedulerTtsListener;
import unnamed.ScheduleServiceSpeechInitListener;
import unnamed.SpeechStartTask;
import unnamed.ScheduleServiceHandler;
import unnamed.TimeFormatter;
import unnamed.Logger;
import unnamed.FlySetting;

public class ScheduleService extends Service {

    /**
     * Created lazily by initSpeechService on the first onStart, so it is null until then; stopTts
     * guards against that.
     */
    private SpeechServiceUtil speechService = null;

    private ScheduleServiceHandler workHandler;
    private Looper looper;
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever the service
     * is not running.
     */
    private static ScheduleService instance = null;
    private Context context = null;
    /**
     * At most one pending ScheduleTimerTask; startScheduleTimer cancels the previous timer before
     * creating a new one.
     */
    private Timer timer = null;
    /**
     * Changed only through setTtsInitialized; while false, startMedia queues reminders in
     * speechList and plays a ringtone instead of speaking.
     */
    private boolean ttsInitialized = false;

    private boolean autoTtsEnabled = false;
    private ScreenStateReceiver screenStateReceiver = null;

    /**
     * 用于记录所有可见的提醒列表
     */
    ArrayList<ScheduleItem> scheduleCache = new ArrayList<ScheduleItem>();

    /**
     * Reminders waiting to be spoken; startMedia reads and extends it only while holding this
     * list's own lock.
     */
    private ArrayList<ScheduleItem> speechList = new ArrayList<ScheduleItem>();
    /**
     * Set true by playRingTone before the delayed speech starts, so a reminder arriving within
     * that 500 ms gap is queued instead of spoken over the first.
     */
    private boolean ringtonePlaying = false;

    /**
     * Bound to the thread that builds the service, unlike workHandler, which runs on the
     * HandlerThread started in onCreate.
     */
    private Handler handler = new ScheduleHandler(this);

    public ITtsListener ttsListener = new SchedulerTtsListener(this);

    public static Handler getHandler(ScheduleService service) {
        return service.handler;
    }

    public static ScheduleService getInstance() {
        return instance;
    }

    public static String buildReadContent(ScheduleService service, ScheduleHandleType handleType,
            ArrayList<ScheduleItem> schedules) {
        return service.getReadContent(handleType, schedules);
    }

    public static Timer setTimer(ScheduleService service, Timer timer2) {
        service.timer = timer2;
        return service.timer;
    }

    public static void stopTimerFor(ScheduleService service) {
        service.stopTimer();
    }

    public static boolean setTtsInitialized(ScheduleService service, boolean b) {
        service.ttsInitialized = b;
        return service.ttsInitialized;
    }

    public static boolean setAutoTtsEnabled(ScheduleService service, boolean b) {
        service.autoTtsEnabled = b;
        return service.autoTtsEnabled;
    }

    public static ArrayList<ScheduleItem> getSpeechList(ScheduleService service) {
        return service.speechList;
    }

    public static boolean setRingtonePlaying(ScheduleService service, boolean b) {
        service.ringtonePlaying = b;
        return service.ringtonePlaying;
    }

    public static void startTimerFor(ScheduleService service, long period) {
        service.startScheduleTimer(period);
    }

    public static void stopTtsFor(ScheduleService service) {
        service.stopTts();
    }

    public static void playRingToneFor(ScheduleService service, String content) {
        service.playRingTone(content);
    }

    /*
     *********************** Context **************************
     */
    public static Context getContext(ScheduleService service) {
        return service.context;
    }

    /*
     *************************** get speech service ***************************
     */
    public static SpeechServiceUtil getSpeechService(ScheduleService service) {
        return service.speechService;
    }

    public static boolean isTtsOpenFor(ScheduleService service) {
        return service.isTtsOpen();
    }

    public static boolean isRingtonePlaying(ScheduleService service) {
        return service.ringtonePlaying;
    }

    /**
     * Static route into the private handleSchedule for code outside this class.
     */
    public static void handleMessage(ScheduleService service, ScheduleHandleType handleType, Bundle extras) {
        service.handleSchedule(handleType, extras);
    }

    /*
     *************************** init tts service **************************
     */

    protected SpeechServiceUtil.ISpeechInitListener speechInitListener = new ScheduleServiceSpeechInitListener(this);

    /**
     * 更新提醒缓存队列
     * @param id 当id==-256时，清空所有提醒
     * @param datetime
     */
    private void updateScheduleCache(int id, long datetime) {
        // An id of -256 empties the whole cache; any other id removes entries whose id and trigger
        // time both match, the same key isExistInCache uses.
        Logger.log("Schedule_ScheduleService", "UpdateScheduleCach() | id=" + id + ",datetime=" + datetime);
        // An empty cache returns early, so even the -256 clear is skipped when there is nothing to
        // clear.
        if (scheduleCache == null || scheduleCache.size() <= 0) {
            Logger.log("Schedule_ScheduleService", "-------> mScheduleCachList=null -> return");
            return;
        }
        if (id == -256) {
            Logger.log("Schedule_ScheduleService", "-------> clear ScheduleCachList success!");
            scheduleCache.clear();
            return;
        }
        for (int i = 0; i < scheduleCache.size(); i++) {
            if (id == scheduleCache.get(i).getId() && datetime == scheduleCache.get(i).getTriggerTime()) {
                scheduleCache.remove(i);
                Logger.log("Schedule_ScheduleService", "-------> remove the Schedule(id=" + id
                        + ") from ScheduleCachList success!");
            }
        }

    }

    /**
     * 启动计时器
     * @param period
     */
    private void startScheduleTimer(long period) {
        // Cancels any earlier timer first; Timer.schedule with a delay runs the task once after
        // period milliseconds, it does not repeat.
        stopTimer();
        timer = new Timer();
        timer.schedule(new ScheduleTimerTask(this), period);
        Logger.log("Schedule_ScheduleService", "start schedule timer success!");
    }

    /**
     * 注册所有未完成的提醒
     * @param extras
     */
    private void onRegisterAvailable(Bundle extras) {
        // Receives the list that ScheduleReceiver built from getAvailableReminders.
        ArrayList<ScheduleItem> remindList = extras.getParcelableArrayList("com.iflytek.android.viafly.news.schedule.EXTRA_SCHEDULE");
        if (remindList != null && remindList.size() > 0) {
            int size = remindList.size();
            for (int i = 0; i < size; i++) {
                // Items that are not opened are skipped entirely, neither cancelled nor re-added.
                if (remindList.get(i).isOpened()) {
                    ScheduleHelper.getInstance(this).cancelAlarm(remindList.get(i));// 注册前先取消该提醒，避免重复注册
                    ScheduleHelper.getInstance(this).addAlarm(remindList.get(i));
                    Logger.d("Schedule_ScheduleService",
                            "onRegisterAvailable() | " + remindList.get(i).toString());
                }
            }
        } else {
            Logger.d("Schedule_ScheduleService", "----->> There is no available remind to register");
        }
    }

    /**
     * 延时500ms后开始播报内容
     * @param content
     */
    private void playRingTone(String content) {
        Logger.log("Schedule_ScheduleService", "----->> IflyRingToneManager | start playing ring tone...");
        if (content == null || content.length() == 0) {
            Logger.log("Schedule_ScheduleService", "----->> IflyRingToneManager | start playing ring tone...");
            return;
        }
        // The flag is raised before the delay, so startMedia treats the service as busy during the
        // 500 ms wait.
        ringtonePlaying = true;
        // This Timer is not kept in the timer field, so stopTimer and stopAllMedia do not cancel a
        // pending speech start.
        new Timer().schedule(new SpeechStartTask(this, content), 500);
    }

    private void handleSchedule(ScheduleHandleType handleType, Bundle extras) {
        Logger.log("Schedule_ScheduleService", "handleMessage() start...");
        // A null or unknown handle type matches no branch and only the two log lines run.
        if (handleType == ScheduleHandleType.show_cach) {
            startNotifyActivity();
        } else if (handleType == ScheduleHandleType.dated) {
            onHandleDated(extras);
        } else if (handleType == ScheduleHandleType.alert) {
            onHandleAlert(extras);
        } else if (handleType == ScheduleHandleType.update_cach) {
            onHandleUpdateCache(extras);
        } else if (handleType == ScheduleHandleType.register_available) {
            onRegisterAvailable(extras);
        }
        Logger.log("Schedule_ScheduleService", "handleSchedule() end!");
    }

    /**
     * 判断是否自动播报tts或者ringtone来提示用户
     * @param handleType
     * @param schedule
     */
    private void startMedia(ScheduleHandleType handleType, ArrayList<ScheduleItem> schedule) {
        Logger.log("Schedule_ScheduleService", "startMedia()");
        // With no reminders to describe there is no text to speak, so only the ringtone plays.
        if (schedule == null || schedule.size() == 0) {
            ScheduleMediaManager.getInstance(context).startRingtone();
            return;
        }
        if (isTtsOpen()) {
            // Holding the speechList lock keeps the busy check and the queueing together, so other
            // holders of this lock never see a half-updated list.
            synchronized (speechList) {
                if (ttsInitialized) {
                    // 播放操作
                    if (!(ringtonePlaying || speechService.isSpeaking(ttsListener))) {
                        String readContent = getReadContent(handleType, schedule);
                        Logger.log("Schedule_ScheduleService", "start to tts...");
                        playRingTone(readContent);
                    } else {
                        Logger.log("Schedule_ScheduleService",
                                "------->> not call idle state or is recording -> add to speechList cach");
                        speechList.addAll(schedule);
                    }
                } else {
                    Logger.log("Schedule_ScheduleService",
                            "speech service is not init ok! -> add to speechList cach & start playing ring tone...");
                    speechList.addAll(schedule);
                    ScheduleMediaManager.getInstance(context).startRingtone();
                }
            }
        } else {
            Logger.log("Schedule_ScheduleService", "schedule's auto tts setting is close -> start playing ring tone...");
            ScheduleMediaManager.getInstance(context).startRingtone();
        }
    }

    private String getReadContent(ScheduleHandleType handleType, ArrayList<ScheduleItem> schedule) {
        if (schedule == null) {
            return "";
        }
        // 处理读报的内容
        StringBuilder strBuilder = new StringBuilder();

        // pattern defaults to 1 when the setting is absent; times is read without a default here.
        int pattern = FlySetting.getInstance().getIntWithDefault("com.iflytek.viafly.IFLY_NOTIFY_REMIND_PATTERN", 1);
        int times = FlySetting.getInstance().getInt("com.iflytek.viafly.IFLY_NOTIFY_REMIND_TIMES");
        Logger.log("Schedule_ScheduleService", "getReadContent() start | patttern=" + pattern + ",times=" + times);

        // Dated reminders use only the pattern branch and never the times repetition below. For
        // example, three dated items with pattern 1 give notify_dated_remind_1 + "3" +
        // notify_dated_remind_2 + "[p300]", while a single item gives notify_dated_remind_3 plus
        // its content. Any other pattern yields an empty string.
        if (handleType.equals(ScheduleHandleType.dated)) {
            int count = schedule.size();
            switch (pattern) {
            case 0:
                strBuilder.append(getResources().getString(R.string.notify_dated_remind_1));
                strBuilder.append(count);
                strBuilder.append(getResources().getString(R.string.notify_dated_remind_2));
                strBuilder.append("[p300]");
                break;
            case 1:
                if (count == 1) {
                    strBuilder.append(getResources().getString(R.string.notify_dated_remind_3));
                    strBuilder.append(schedule.get(0).getContent());
                    strBuilder.append("[p300]");
                } else {
                    strBuilder.append(getResources().getString(R.string.notify_dated_remind_1));
                    strBuilder.append(count);
                    strBuilder.append(getResources().getString(R.string.notify_dated_remind_2));
                    strBuilder.append("[p300]");
                }
                break;
            default:
                break;
            }
        } else {
            switch (pattern) {
            case 0:
                strBuilder.append(getResources().getString(R.string.notify_remind_0));
                strBuilder.append("[p300]");
                break;
            case 1:
                // Each item adds one segment. Blank or literal "null" content adds the generic
                // notify_remind_0. Otherwise it adds notify_remind_2 and the formatted trigger
                // time, then either notify_remind_5 with the whole content, when the split raw
                // text equals the item's raw text, or notify_remind_3, the dated text and
                // notify_remind_4.
                for (ScheduleItem scheduleItem : schedule) {
                    String rawText = scheduleItem.getRawtext();
                    String content = scheduleItem.getContent();
                    scheduleItem.getTimeRawtext();
                    if (content == null || content.trim().length() <= 0 || content.equals("null")) {
                        strBuilder.append(getResources().getString(R.string.notify_remind_0));
                        strBuilder.append("[p300]");
                    } else {
                        strBuilder.append(getResources().getString(R.string.notify_remind_2));
                        strBuilder.append(TimeFormatter.formatTime(this, scheduleItem.getTriggerTime()));
                        String datedRawText = ReadTextSplitter.getDatedRawText(content);
                        String datedText = ReadTextSplitter.getDatedText(content);
                        // If the content cannot be split into both parts, the generic text
                        // replaces the time-specific phrasing, although the formatted time has
                        // already been appended.
                        if (datedText == null || datedText.length() <= 0 || datedRawText == null
                                || datedRawText.length() <= 0) {
                            strBuilder.append(getResources().getString(R.string.notify_remind_0));
                            strBuilder.append("[p300]");
                            // Skips the marker at the end of the item because this branch has
                            // already appended its own.
                            continue;
                        }
                        if (datedRawText != null && rawText != null && datedRawText.length() > 0
                                && datedRawText.equals(rawText)) {
                            strBuilder.append(getResources().getString(R.string.notify_remind_5));
                            strBuilder.append(content);
                        } else {
                            strBuilder.append(getResources().getString(R.string.notify_remind_3));
                            strBuilder.append(datedText);
                            strBuilder.append(getResources().getString(R.string.notify_remind_4));
                        }
                        strBuilder.append("[p300]");
                    }
                }
                break;
            default:
                // Any pattern other than 0 or 1 simply joins the raw contents with markers,
                // leaving out items whose content is null.
                for (ScheduleItem scheduleItem : schedule) {
                    String content = scheduleItem.getContent();
                    if (null != content) {
                        strBuilder.append(content);
                        strBuilder.append("[p300]");
                    }
                }
                break;
            }

            // times repeats the text built so far. With times 2 and built text C, the result is
            // C[p300]C[p300]C; values other than 1 or 2 leave it unrepeated.
            switch (times) {
            case 1:
                strBuilder.append("[p300]");
                strBuilder.append(strBuilder);
                break;
            case 2:
                // The copy is taken before anything more is appended, so both repeats use only the
                // original text.
                String content = new String(strBuilder);
                strBuilder.append("[p300]");
                strBuilder.append(content);
                strBuilder.append("[p300]");
                strBuilder.append(content);
                break;
            default:
                break;
            }
        }
        Logger.log("Schedule_ScheduleService", "getReadContent() end | tts=" + strBuilder.toString());
        return strBuilder.toString();
    }

    /**
     * 处理定期提醒以及检测到不一致提醒的处理方式，写入缓存，启动Activity，启动tts，启动震动
     * @param bundle
     */
    private void onHandleDated(Bundle bundle) {
        Logger.log("Schedule_ScheduleService", "onHandleDated() start...");
        // 获取数据
        ArrayList<ScheduleItem> scheduleList = bundle.getParcelableArrayList("com.iflytek.android.viafly.news.schedule.EXTRA_SCHEDULE");
        if (scheduleList == null || scheduleList.size() == 0) {
            Logger.log("Schedule_ScheduleService", "-------->> has no dated remind -> return");
            return;
        }
        Logger.log("Schedule_ScheduleService", "-------->> get dated schedule list | size=" + scheduleList.size());
        // Nothing further happens unless at least one new, not-completed item joined the cache, so
        // a redelivered dated list that is already shown is ignored.
        boolean addResult = addScheduleCache(scheduleList);
        if (addResult) {
            // The notification updates even when media is skipped, so a reminder during a call is
            // still visible in the status bar.
            updateNotifyBar();
            // 触发播放操作
            if (ViaFlyApp.isCallIdle() && !ViaFlyApp.getInstance().isRecording()) {
                // 空闲状态：触发ringtone & tts，震动，启动activity
                startMedia(ScheduleHandleType.dated, scheduleList);
                ScheduleMediaManager.getInstance(context).startVibrate();
                startNotifyActivity();
            } else {
                Logger.log("Schedule_ScheduleService", "------->> not call idle state or is recording");
            }
            // handleTriggerAlert runs for every item in the list, including items already cached,
            // and regardless of call state.
            for (int i = 0; i < scheduleList.size(); i++) {
                ScheduleUtil.handleTriggerAlert(this, ScheduleHandleType.dated, scheduleList.get(i));
            }
        }

    }

    /**
     * 处理到时提醒，写入缓存，启动Activity，启动tts，启动震动
     * @param bundle
     */
    private void onHandleAlert(Bundle bundle) {
        Logger.log("Schedule_ScheduleService", "onHandleAlert() start...");
        ScheduleItem schedule = bundle.getParcelable("com.iflytek.android.viafly.news.schedule.EXTRA_SCHEDULE");
        if (schedule == null) {
            return;
        }
        Logger.log("Schedule_ScheduleService", "-------->> get alert schedule | " + schedule.toString());
        // Wrapped in a list so the same cache-merge path as dated reminders applies.
        ArrayList<ScheduleItem> scheduleList = new ArrayList<ScheduleItem>();
        scheduleList.add(schedule);
        boolean addResult = addScheduleCache(scheduleList);
        if (addResult) {
            updateNotifyBar();// 更新通知栏
            if (ViaFlyApp.isCallIdle() && !ViaFlyApp.getInstance().isRecording()) {
                // 空闲状态：触发ringtone & tts，震动，启动activity
                ArrayList<ScheduleItem> list = new ArrayList<ScheduleItem>();
                list.add(schedule);
                startMedia(ScheduleHandleType.alert, list);
                ScheduleMediaManager.getInstance(context).startVibrate();
                startNotifyActivity();// 启动通知提醒界面
            }
            // The completion task runs on its own thread and starts whether or not media was
            // played.
            startAlertThread(schedule);
            ScheduleUtil.handleTriggerAlert(this, ScheduleHandleType.alert, schedule);
        }
    }

    private void startAlertThread(ScheduleItem remindItem) {
        if (remindItem != null) {
            CompleteScheduleTask task = new CompleteScheduleTask(this, remindItem);
            new Thread(task).start();
        }
    }

    /**
     * 响应提醒准备播放时刻，按键，提醒缓存队列更新的操作
     * @param bundle
     */
    private void onHandleUpdateCache(Bundle bundle) {
        // Intents without an id are ignored; the notification's delete intent always carries -256.
        int id = bundle.getInt("id", -1);
        if (id == -1) {
            return;
        }
        // Defaults to -1 when absent, as with the delete intent, where the clear-all path ignores
        // the time.
        long datetime = bundle.getLong("date_time", -1);
        updateScheduleCache(id, datetime);
        updateNotifyBar();
        // Tells the main-thread handler that the cache changed, after the notification has been
        // redrawn.
        handler.sendEmptyMessage(1005);
        Logger.log("Schedule_ScheduleService", "onHandleUpdateCach() | id=" + id + ",datetime=" + datetime);
    }

    /******************* 私有方法 *********************/
    private void initSpeechService() {
        // Built once and reused on later starts; registerScreenReceiver is also a no-op once
        // registered.
        if (null == speechService) {
            speechService = new SpeechServiceUtil(this, speechInitListener);
            Logger.log("Schedule_ScheduleService", "------>> mServiceUtil new ok!");
        }
        registerScreenReceiver();
    }

    /**
     * 判断TTS总开关是否打开
     * @return
     */
    private boolean isTtsOpen() {
        // The setting is read on every call, so a change applies from the next reminder.
        boolean isOn = FlySetting.getInstance().getBoolean("com.iflytek.viafly.auto_notify_remind");
        Logger.log("Schedule_ScheduleService", "IsTtsOpen() | " + isOn);
        return isOn;
    }

    /**
     * 根据提醒缓存队列更新通知栏
     */
    private void updateNotifyBar() {
        Logger.log("Schedule_ScheduleService", "updateNotifyBar() start");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling first means an empty cache leaves no notification; -255 is the one
        // notification id used here and in clearAll.
        notificationManager.cancel(-255);
        if (scheduleCache == null || scheduleCache.size() <= 0) {
            Logger.log("Schedule_ScheduleService", "------->> schedule cach is empty -> return");
            return;
        }
        Notification n = new Notification();
        n.ledARGB = Color.GREEN;
        n.ledOnMS = 300;
        n.ledOffMS = 3000;
        n.flags |= Notification.FLAG_SHOW_LIGHTS;
        n.icon = R.drawable.r_notify_bar_logo;
        // For example, three cached reminders show "3" plus the multi-reminder string, while a
        // single one shows its own content.
        if (scheduleCache.size() > 1) {
            n.tickerText = scheduleCache.size() + getString(R.string.r_notifybar_muti_remind);
        } else {
            n.tickerText = scheduleCache.get(0).getContent();
        }
        n.when = System.currentTimeMillis();

        // 响应当通知栏滑动清空时的处理
        Intent intentDelete = new Intent(this, ScheduleService.class);
        intentDelete.putExtra("handle_type", ScheduleHandleType.update_cach.toString());
        intentDelete.putExtra("id", -256);
        // Swiping the notification away restarts this service with update_cach and id -256, which
        // empties the cache.
        n.deleteIntent = PendingIntent.getService(this, 0, intentDelete, 0);

        // 响应当通知栏点击按钮时的处理
        Intent intentContent = new Intent(this, ScheduleService.class);
        // The category makes this intent differ from the delete intent under Intent.filterEquals,
        // so the two PendingIntents with request code 0 stay distinct.
        intentContent.addCategory(Intent.CATEGORY_LAUNCHER);
        intentContent.putExtra("handle_type", ScheduleHandleType.show_cach.toString());
        // Tapping the notification restarts the service with show_cach, which reopens the reminder
        // activity with the current cache.
        n.contentIntent = PendingIntent.getService(this, 0, intentContent, 0);

        n.setLatestEventInfo(this, getString(R.string.r_notify_title), n.tickerText, n.contentIntent);
        notificationManager.notify(-255, n);
        Logger.log("Schedule_ScheduleService", "updateNotifyBar() end");
    }

    /**
     * 启动activity,显示提醒
     */
    private void startNotifyActivity() {
        // There is nothing to show with an empty cache, so the activity is not started.
        if (scheduleCache == null || scheduleCache.size() <= 0) {
            return;
        }
        Intent intents = new Intent(this, ScheduleNotifyActivity.class);
        intents.putParcelableArrayListExtra("com.iflytek.android.viafly.news.schedule.EXTRA_SCHEDULE", scheduleCache);

        // NEW_TASK is needed to start an activity from a service context; SINGLE_TOP delivers to
        // an activity already on top instead of stacking another.
        intents.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intents);
        Logger.log("Schedule_ScheduleService", "------>> startNotifyActivity() | success");
    }

    /**
     * 将提醒加入到提醒缓存队列中
     * @param scheduleList
     * @return 是否有加入新的提醒到缓存队列中
     */
    private boolean addScheduleCache(ArrayList<ScheduleItem> scheduleList) {
        // Completed items are skipped, and duplicates are found by isExistInCache; returns true
        // only if at least one item was added.
        if (scheduleList == null || scheduleList.size() == 0) {
            Logger.log("Schedule_ScheduleService", "addScheduleCach() | scheduleList=null -> return false");
            return false;
        }
        boolean ischanged = false;
        for (ScheduleItem item : scheduleList) {
            /**
             * 当已完成的ScheduleItem，不会被加入到缓存队列中
             */
            if (item.isCompleted()) {
                Logger.log("Schedule_ScheduleService", "-------->> alert schedule is complete | continue");
                continue;
            }
            if (!isExistInCache(item)) {
                scheduleCache.add(item);
                ischanged = true;
                Logger.log("Schedule_ScheduleService", "------>>schedule cach add a new record: " + item.toString());
            }
        }
        Logger.log("Schedule_ScheduleService", "addScheduleCach() | " + ischanged);
        return ischanged;
    }

    /**
     * item是否已经存在缓存队列中
     * @param item
     * @return
     */
    private boolean isExistInCache(ScheduleItem item) {
        // The key is id plus trigger time, so the same reminder at a different time counts as a
        // new entry.
        int size = scheduleCache.size();
        for (int i = 0; i < size; i++) {
            if (item.getId() == scheduleCache.get(i).getId()
                    && item.getTriggerTime() == scheduleCache.get(i).getTriggerTime()) {
                Logger.log("Schedule_ScheduleService", "isExistInCach() | return true");
                return true;
            }
        }
        Logger.log("Schedule_ScheduleService", "isExistInCach() | return false");
        return false;
    }

    /**
     * 停止计时器
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            Logger.log("Schedule_ScheduleService", "stop schedule timer success!");
        }
    }

    /**
     * 停止TTS
     */
    private void stopTts() {
        // Null until the first onStart has run initSpeechService.
        if (speechService == null) {
            return;
        }
        if (speechService.isSpeaking(ttsListener)) {
            speechService.stopSpeak(ttsListener);
            Logger.log("Schedule_ScheduleService", "stop tts success!");
        }
    }

    /**
     * Called from onDestroy: empties both lists, removes the -255 notification and stops every
     * media channel.
     */
    public void clearAll() {
        Logger.log("Schedule_ScheduleService", "clear()");
        if (scheduleCache != null) {
            scheduleCache.clear();
            scheduleCache = null;
        }
        if (speechList != null) {
            speechList.clear();
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(-255);
        stopAllMedia();
    }

    /**
     * Order: timer, speech, ringtone, vibration, then the screen is locked and dimmed again,
     * undoing what the receiver did on alert.
     */
    public void stopAllMedia() {
        Logger.log("Schedule_ScheduleService", "stopAllMedia()");
        stopTimer();// 停止定时器
        stopTts();// 停止tts
        ScheduleMediaManager.getInstance(context).stopRingtone();
        ScheduleMediaManager.getInstance(context).stopVibrate();
        SchedulePowerManager.getInstance(this).setScreenLock(true);
        SchedulePowerManager.getInstance(this).setScreenDim();// 熄屏
    }

    /**
     * A call stops sound, speech and vibration but leaves the cache and notification in place.
     */
    public void handlePhoneCallEvent() {
        Logger.log("Schedule_ScheduleService", "handlePhoneCallEvent()");
        stopAllMedia();// 停止所有提醒通道
    }

    /**
     * 注册监听屏幕状态改变事件
     */
    public void registerScreenReceiver() {
        // Registers only once; if registration throws, the field is reset to null so a later call
        // tries again.
        if (screenStateReceiver == null) {
            screenStateReceiver = new ScreenStateReceiver(this);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
            try {
                registerReceiver(screenStateReceiver, filter);
                Logger.log("Schedule_ScheduleService", "register ScreenStateReceiver success!");
            } catch (Exception e) {
                Logger.log("Schedule_ScheduleService", e.getMessage());
                screenStateReceiver = null;
            }
        }
    }

    public void unregisterScreenReceiver() {
        if (screenStateReceiver != null) {
            try {
                unregisterReceiver(screenStateReceiver);
                Logger.log("Schedule_ScheduleService", "unregister ScreenStateReceiver success!");
            } catch (Exception e) {
                Logger.log("Schedule_ScheduleService", e.getMessage());
            }
            // The field is cleared even when unregistering throws, so a later register call can
            // register a new receiver.
            screenStateReceiver = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started only, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log("Schedule_ScheduleService", "onCreate()");
        context = this;
        instance = this;

        // A dedicated thread keeps reminder handling, including cache and notification work, off
        // the main thread.
        HandlerThread thread = new HandlerThread("Schedule_ScheduleService", Thread.NORM_PRIORITY);
        thread.start();
        looper = thread.getLooper();
        workHandler = new ScheduleServiceHandler(this, looper);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("Schedule_ScheduleService", "onDestroy()");
        // Cache and media are cleared before the looper quits; instance is reset last.
        clearAll();
        unregisterScreenReceiver();
        if (null != looper) {
            looper.quit();
        }
        if (null != speechService) {
            speechService.destroy();
            speechService = null;
        }
        //本地音效释放
        SchedulePowerManager.getInstance(context).destroy();
        ScheduleMediaManager.getInstance(context).release();
        instance = null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Logger.log("Schedule_ScheduleService", "onStart()");
        // Runs even for a null intent, so speech and the screen receiver are ready after a
        // restart.
        initSpeechService();
        if (intent == null) {
            return;
        }
        // The extras bundle, possibly null, goes to the worker looper as msg.obj; commands are
        // handled later, in the order they arrived.
        Message msg = workHandler.obtainMessage();
        msg.obj = intent.getExtras();
        msg.sendToTarget();
    }

}
