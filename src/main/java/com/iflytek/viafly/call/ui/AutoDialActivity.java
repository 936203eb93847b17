/*
 * Shows a dialog with the contact name, the number and an arc button that places the call. It also
 * ties a background thread, a delayed timer task and a speech service to that dialog. parseIntent
 * takes the contact name, number and SIM type from the launching intent, and initViews then builds
 * the number label and the AutoDialView. The runnable, timer task, listeners and handler are each
 * built with this activity, and the static accessors expose its private fields to them. Calls end
 * in dial, which picks a SIM from the saved choice or the requested mode.
 */
package com.iflytek.viafly.call.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.ITtsListener;
import com.iflytek.business.speech.SpeechServiceUtil;
import com.iflytek.util.system.SimState;
import com.iflytek.viafly.skin.ThemeManager;
import com.iflytek.viafly.ui.model.activity.BaseDialog;
import com.iflytek.viafly.util.telephony.entities.IflyTelMgrConstant;
import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;

import java.util.Properties;
import java.util.Timer;

import unnamed.CallDispatcher;
import unnamed.ConfigManager2;
import unnamed.ContactManager;
import unnamed.DensityUtil;
import unnamed.DialRunnable;
import unnamed.DialTimerTask;
import unnamed.FlySetting;
import unnamed.Logger;
import unnamed.SmsReceiver;
import unnamed.AutoDialSpeechInitListener;
import unnamed.SpeechUiView;
import unnamed.StringUtils;
import unnamed.AutoDialTtsListener;
import unnamed.UiHandler;

public class AutoDialActivity extends BaseDialog {

    private SpeechUiView callMonitor;

    /**
     * Cleared by finish and by a tap on the dial view; code outside the class reads it only
     * through getRunning.
     */
    private boolean running = true; // 标识线程是否正执行

    private SpeechServiceUtil speechService = null;

    private int simIndex = -1;
    private int netIndex = -1;
    private String phoneNumber;
    private String contactName;
    /**
     * Holds the CALL_SIM_TYPE extra, and stays null when the intent lacks it. It is passed to dial
     * as the mode when the dial view is tapped.
     */
    private String simType;
    /**
     * Written and read only through setDialStarted and isDialStarted.
     */
    private boolean dialStarted = false;
    private Timer dialTimer;
    private Handler uiHandler = new UiHandler(this);
    private ITtsListener ttsListener = new AutoDialTtsListener(this);
    private LinearLayout contentLayout;
    private AutoDialView dialView;
    private TextView numberView;
    // 监听短信及来去电广播
    private BroadcastReceiver smsReceiver = new SmsReceiver(this);

    /**
     * 初始化状态监视器
     */
    private void initCallMonitor() {
        // Must exist before scheduleAutoDial runs, because its shouldUseVoiceInput decides whether
        // the auto-dial timer is scheduled at all.
        callMonitor = new SpeechUiView(this, null);
    }

    private void initViews(Context context) {
        Logger.d("ViaFly_AutoDialActivity", "mName = " + contactName
                + " mNumber = " + phoneNumber);
        mDialogView.getMainTitle().setText(contactName);
        // Theme properties are optional: a missing TEXT_SIZE or TEXT_COLOR keeps the title's
        // default. A TEXT_SIZE that is not a number makes Float.parseFloat throw
        // NumberFormatException.
        Properties prop = ThemeManager.getInstance().loadStyle("call_auto_dial_name", 0);
        String textSize = prop.getProperty("TEXT_SIZE");
        String textColor = prop.getProperty("TEXT_COLOR");
        if(textSize != null){
            mDialogView.getMainTitle().setTextSize(Float.parseFloat(textSize));
        }
        if(textColor != null){
            int color = ThemeManager.getInstance().loadColor(textColor, 0);
            mDialogView.getMainTitle().setTextColor(color);
        }
        
        contentLayout = mDialogView.getBody();
        contentLayout.setOrientation(LinearLayout.VERTICAL);
            numberView = new TextView(context);
            // Fixed 250dp width. With single-line mode and end ellipsizing, a long number is cut
            // with an ellipsis rather than wrapped.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    DensityUtil.dipToPx(context, 250.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
            prop = ThemeManager.getInstance().loadStyle("call_auto_dial_number", 0);
            textSize = prop.getProperty("TEXT_SIZE");
            textColor = prop.getProperty("TEXT_COLOR");
            if(textSize != null){
                numberView.setTextSize(Float.parseFloat(textSize));
            }
            if(textColor != null){
                int color = ThemeManager.getInstance().loadColor(textColor, 0);
                numberView.setTextColor(color);
            }
            numberView.setSingleLine(true);
            numberView.setEllipsize(TextUtils.TruncateAt.END);
            numberView.setGravity(Gravity.CENTER);
            lp.setMargins(DensityUtil.dipToPx(context, 5.0F), DensityUtil.dipToPx(context, 15.0F), DensityUtil.dipToPx(context, 5.0F), 0);
            numberView.setLayoutParams(lp);
            numberView.setText(phoneNumber);
            
            contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            
            dialView = new AutoDialView(context);
            lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Left margin depends on screen width, and every case uses a 20dp top margin. A 720px
            // screen gets 85dp, or 75dp on GALAXY_NEXUS; an 800px screen gets 83dp; any other
            // width gets 75dp.
            int screenWidth = ConfigManager2.getInstance(context).getScreenWidth();
            if(screenWidth == 720){
                if(!IflyTelMgrFactory.getPhoneModel().equals(IflyTelMgrConstant.GALAXY_NEXUS)){
                    lp.setMargins(DensityUtil.dipToPx(context, 85.0F), DensityUtil.dipToPx(context, 20.0F), 0, 0);
                }else{
                    lp.setMargins(DensityUtil.dipToPx(context, 75.0F), DensityUtil.dipToPx(context, 20.0F), 0, 0);
                }
            }else if(screenWidth == 800){
                lp.setMargins(DensityUtil.dipToPx(context, 83.0F), DensityUtil.dipToPx(context, 20.0F), 0, 0);
            }else {
                lp.setMargins(DensityUtil.dipToPx(context, 75.0F), DensityUtil.dipToPx(context, 20.0F), 0, 0);
            }
            dialView.setLayoutParams(lp);
        // numberView is added first, so the number sits above the dial button in the vertical
        // layout.
        contentLayout.addView(numberView);
        contentLayout.addView(dialView);
    }

    /**
     * 解析Intent
     */
    private void parseIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String autoDialNumber = intent.getStringExtra("com.iflytek.android.viafly.news.call.AUTO_DIAL_NUMBER");
        String autoDialName = intent.getStringExtra("com.iflytek.android.viafly.news.call.AUTO_DIAL_NAME");
        String simTypeStr = intent.getStringExtra("com.iflytek.android.viafly.news.CALL_SIM_TYPE");

        // With both extras present, the trimmed name and the raw number are used. With only a
        // number, the name is looked up from contacts, falling back to the unknown_contact string,
        // and the number is normalized. Without a number, phoneNumber and contactName keep their
        // previous values.
        if (autoDialName != null && autoDialNumber != null) {
            autoDialName = autoDialName.trim();
            contactName = autoDialName;
            phoneNumber = autoDialNumber;
        } else if (autoDialNumber != null) {
            phoneNumber = autoDialNumber;
            contactName = ContactManager.getInstance().getContactNameFromData(autoDialNumber);
            phoneNumber = StringUtils.normalizePhoneNumber(phoneNumber);
            if (contactName == null) {
                contactName = getString(R.string.unknown_contact);
            }
        }
        // simType is overwritten only when the extra is present.
        if (simTypeStr != null) {
            simType = simTypeStr;
        }
    }

    /**
     * 按指定的卡类型拨打当前号码
     */
    public static void dialFor(AutoDialActivity dialActivity, String mode) {
        // Static entry point, so code holding the activity can trigger a call with a given SIM
        // mode.
        dialActivity.dial(mode);
    }
    
    private void dial(String mode) {
        // The saved choice matters only when both SIM slots report READY. There, 0 dials via cdma
        // and 1 via gsm, and any other value defers to mode; a mode other than cdma or gsm,
        // including null, places no call. With fewer than two ready SIMs, the default dial path is
        // used.
        int state = FlySetting.getInstance().getInt("com.iflytek.viafly.IFLY_SIM_CHOICE");
        if (SimState.READY == IflyTelMgrFactory.getTelephonyManager().getMainSimState()
                && SimState.READY == IflyTelMgrFactory.getTelephonyManager().getSecondSimState()) {
            if (state == 0) {
                CallDispatcher.dialBySim(getApplicationContext(), phoneNumber,
                        "cdma");
            } else if ((state == 1)) {
                CallDispatcher.dialBySim(getApplicationContext(), phoneNumber,
                        "gsm");
            } else {
                if (mode != null && mode.equals("cdma")) {
                    CallDispatcher.dialBySim(getApplicationContext(), phoneNumber,
                            "cdma");
                } else if (mode != null && mode.equals("gsm")) {
                    CallDispatcher.dialBySim(getApplicationContext(), phoneNumber,
                            "gsm");
                }
            }
        } else {
            CallDispatcher.getInstance().dial(getApplicationContext(), phoneNumber);
        }
    }

    /**
     * These static accessors let helper objects built with this activity read or set its private
     * fields.
     */
    public static boolean getRunning(AutoDialActivity dialActivity) {
        return dialActivity.running;
    }

    /**
     * Returns the value just stored.
     */
    public static boolean setDialStarted(AutoDialActivity dialActivity, boolean dialStarted) {
        dialActivity.dialStarted = dialStarted;
        return dialActivity.dialStarted;
    }

    public static Handler getUiHandler(AutoDialActivity dialActivity) {
        return dialActivity.uiHandler;
    }

    /**
     * 启动后台线程
     */
    private void startWorker() {
        // The runnable receives this activity so it can reach its state. The thread is started
        // once per setView call and no reference to it is kept.
        DialRunnable dialRunnable = new DialRunnable(this);
        Thread speechThread = new Thread(dialRunnable);
        speechThread.start();
    }
    
    private void scheduleAutoDial(Intent intent) {
        // Nothing is scheduled when callMonitor is null or declines voice input. Otherwise
        // DialTimerTask runs once, 500 ms later, on the Timer's own thread.
        if (callMonitor != null && callMonitor.shouldUseVoiceInput(intent)) {
            dialTimer = new Timer();
            Logger.d("ViaFly_AutoDialActivity", "mode = " + simType);
            dialTimer.schedule(new DialTimerTask(this), 500);
        }
    }
    
    /**
     * The field initializer runs at construction, before onCreate, so the listener exists when
     * initSpeechService passes it on.
     */
    private SpeechServiceUtil.ISpeechInitListener speechInitListener = new AutoDialSpeechInitListener(this);
    
    /**
     * 初始化语音服务
     */
    private void initSpeechService() {
        // The guard keeps a single SpeechServiceUtil per activity even if this is called again.
        if (speechService == null) {
            speechService = new SpeechServiceUtil(getApplicationContext(),
                    speechInitListener);
        }
    }
    
    public static boolean isDialStarted(AutoDialActivity dialActivity) {
        return dialActivity.dialStarted;
    }
    
    public static String getNumber(AutoDialActivity dialActivity) {
        return dialActivity.phoneNumber;
    }

    public static String getSimType(AutoDialActivity dialActivity) {
        return dialActivity.simType;
    }
    
    public static AutoDialView getDialView(AutoDialActivity dialActivity) {
        return dialActivity.dialView;
    }
    
    public static String getName(AutoDialActivity dialActivity) {
        return dialActivity.contactName;
    }

    public static ITtsListener getTtsListener(AutoDialActivity dialActivity) {
        return dialActivity.ttsListener;
    }

    public static SpeechServiceUtil getSpeechService(AutoDialActivity dialActivity) {
        return dialActivity.speechService;
    }
    
    @Override
    public void finish() {
        // running is cleared after super.finish. The speech service and monitor are released here
        // so they stop as soon as the dialog closes, without waiting for onDestroy.
        super.finish();
        running = false;
        if (null != speechService) {
            speechService.destroy();
        }
        if (callMonitor != null) {
            callMonitor.stopInteraction();
        }
    }
    
    @Override
    public void onClick(View v) {
        if (v == mDialogView.getSingleCancelButton()) {
            finish();
        } else if (v == dialView) {
            // Clears running before dialing with simType as the mode. So with both SIMs ready, no
            // saved choice of 0 or 1 and a null simType, the tap places no call.
            running = false;
            dial(simType);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: callMonitor must exist before scheduleAutoDial checks it.
        initSpeechService();
        initCallMonitor();
        scheduleAutoDial(getIntent());
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != speechService) {
            speechService.destroy();
        }
        if (callMonitor != null) {
            callMonitor.stopInteraction();
        }
        // unregisterReceiver throws IllegalArgumentException if smsReceiver was never registered,
        // for example when setView did not run. It is caught so the rest of destruction proceeds.
        try {
            unregisterReceiver(smsReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause closes the dialog, except on the MOTOXT800 model.
        if (!IflyTelMgrFactory.getPhoneModel().equals(IflyTelMgrConstant.MOTOXT800)) {
            this.finish();
        }
    }
    
    @Override
    protected void registerListener() {
        // dialView is created in initViews, which runs from setView, so this must run after
        // setView or it throws NullPointerException.
        mDialogView.getSingleCancelButton().setOnClickListener(this);
        dialView.setOnClickListener(this);
    }

    @Override
    protected void setView() {
        // parseIntent runs before initViews because the title and number label read contactName
        // and phoneNumber.
        parseIntent(getIntent());
        initViews(this);
        startWorker();
        // Listens for the app's SMS and incoming-call actions plus the system new-outgoing-call
        // action. The receiver is unregistered in onDestroy.
        IntentFilter smsFilter = new IntentFilter();
        smsFilter.addAction("com.iflytek.android.viafly.news.sms.SMS_RECEIVE");
        smsFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        smsFilter.addAction("com.iflytek.android.viafly.news.call.CALL_RECEIVE");
        registerReceiver(smsReceiver, smsFilter);
    }
    
}
