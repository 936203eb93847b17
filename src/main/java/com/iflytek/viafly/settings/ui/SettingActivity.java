/*
 * Builds the main settings screen once, in onCreate. Rows open sub pages, toggle persisted
 * switches that also start or stop services, show choice dialogs, import contacts, or rebind the
 * SIM. Some rows are added only under conditions: the dual-SIM row and the order and rebind rows.
 * The activity registers itself with the order manager as a status and result listener, and with
 * ConfigSyncManager as the import task listener. Bind results are written into PreferenceStore and
 * passed to SettingRebindHandler as message codes. Each onResume reads the stored bind state back
 * into the order and rebind summaries through refreshBindState.
 */
package com.iflytek.viafly.settings.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.iflytek.android.viafly.news.R;
import com.iflytek.client.headset.HeadsetSpeekService;
import com.iflytek.util.system.SimState;
import com.iflytek.util.system.SimType;
import com.iflytek.viafly.settings.SettingActivities.XPreferenceActivity;
import com.iflytek.viafly.ui.TtsResourceUpdateDialog;
import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;
import com.iflytek.viafly.widget.MyPopWindow;

import java.util.ArrayList;

import unnamed.BroadcastSender;
import unnamed.CheckBoxPreference;
import unnamed.ConfigSyncManager;
import unnamed.ContactManager;
import unnamed.FlySetting;
import unnamed.ItemListAdapter;
import unnamed.Logger;
import unnamed.MessageDialog;
import unnamed.OrderManagerHolder;
import unnamed.OrderResultListener;
import unnamed.Preference;
import unnamed.PreferenceStore;
import unnamed.ScreenPreference;
import unnamed.SettingProgressCancelListener;
import unnamed.SettingRebindHandler;
import unnamed.SettingSimChoiceListener;
import unnamed.SpeechViewCallback2;
import unnamed.SubscriberIdProvider;
import unnamed.TaskListener;
import unnamed.TelecomOrderManager;
import unnamed.ToastHelper;
import unnamed.TtsResManager;

/**
 * 设置主界面
 */
public class SettingActivity extends XPreferenceActivity implements TaskListener, OrderResultListener, SpeechViewCallback2 {

    // 主界面上的按钮（基本按结构划分）
    private ScreenPreference simItem;
    /**
     * Like the other row fields, each one is compared by identity in onItemClick to decide what a
     * click does.
     */
    private ScreenPreference notifyItem;
    private ScreenPreference callItem;
    private ScreenPreference smsItem;
    private ScreenPreference replySmsItem;
    private CheckBoxPreference suspensionSwitch;
    private CheckBoxPreference headsetSwitch;

    // 其它设置
    private ScreenPreference otherItem;

    // 提醒
    private ScreenPreference remindItem;
    // 订购号码
    private ScreenPreference orderItem;

    /**
     * Its summary is rewritten on every resume from the stored bind state and the IMSI-changed
     * check.
     */
    private ScreenPreference rebindSimItem;

    private ScreenPreference importContactItem;

    private CheckBoxPreference speechSwitch;

    // 进度框
    private ProgressDialog importProgressDialog;

    // holding the string of OnItemClick function
    private String[] simOptions;

    // 订购引导类
    private MessageDialog orderHelper;

    // 消息处理
    private Handler messageHandler = new SettingRebindHandler(this);

    /**
     * Static accessors for code that holds only the activity reference. simItem and simOptions
     * stay null unless the dual-SIM branch in loadData ran.
     */
    public static ScreenPreference getRebindSimItem(SettingActivity settingActivity) {
        return settingActivity.rebindSimItem;
    }

    /**
     * 显示重绑定后的信息
     */
    private void showRebindDialog(String strTitle, String text, String negative, String posi) {
        // Creates a new dialog on each call. rebindSim passes null for the negative label, so only
        // the positive button is given text there.
        MessageDialog msgDlg = new MessageDialog(SettingActivity.this);

        msgDlg.showDialog(strTitle, text, negative, posi, true);
    }

    public static ScreenPreference getOrderItem(SettingActivity settingActivity) {
        return settingActivity.orderItem;
    }

    public static String[] getSimOptions(SettingActivity settingActivity) {
        return settingActivity.simOptions;
    }

    public static ScreenPreference getSimItem(SettingActivity settingActivity) {
        return settingActivity.simItem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 显示界面
        this.setTitle(R.string.settings);
        // The rows must exist before anything that touches them runs, such as refreshBindState in
        // onResume.
        loadData();

        // 监听订购结果
        OrderManagerHolder.getManager()
                .setStatusListener((SpeechViewCallback2) SettingActivity.this);
        // Both registrations pass this same activity; each cast only names the interface that the
        // registration uses.
        OrderManagerHolder.getManager()
                .setResultListener((OrderResultListener) SettingActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadData() {
        Logger.d("ViaFly_SettingActivity",
                "----------------->> loadData()");

        // Runs only from onCreate, so later resumes keep these row objects and only their
        // summaries are changed in place.
        items = new ArrayList<Preference>();

        // sim卡设置
        if (!IflyTelMgrFactory.isNormalMode() && SimState.READY == IflyTelMgrFactory.getTelephonyManager().getMainSimState() && SimState.READY == IflyTelMgrFactory.getTelephonyManager().getSecondSimState()) {
            // Reached only outside normal mode with both SIM slots READY. Otherwise simItem stays
            // null and no row can match it in onItemClick.
            simItem = new ScreenPreference(this);
            simItem.setContainerVisibility(View.VISIBLE);
            simItem.setTitleRes(R.string.preference_screen_title_sim_setting);
            String r = getSimChoiceName();
            if (null != r) {
                simItem.setSummary(r);
            }
            // simOptions is filled only in this branch.
            simOptions = getResources().getStringArray(R.array.settings_sim_item_functions);
            items.add(simItem);
        }

        // 常用功能设置
        notifyItem = new ScreenPreference(this);
        notifyItem.setTitleRes(R.string.preference_screen_title_common_notify_setting);
        notifyItem.setContainerVisibility(View.VISIBLE);

        // 电话设置
        callItem = new ScreenPreference(this);
        callItem.setTitleRes(R.string.preference_screen_title_call_setting);
        callItem.setContainerVisibility(View.VISIBLE);

        // 短信设置
        smsItem = new ScreenPreference(this);
        smsItem.setTitleRes(R.string.preference_screen_title_sms_setting);
        smsItem.setContainerVisibility(View.VISIBLE);

        // 自动回复设置
        replySmsItem = new ScreenPreference(this);
        replySmsItem.setTitleRes(R.string.preference_screen_title_reply_sms_setting);
        replySmsItem.setContainerVisibility(View.VISIBLE);

        // 悬浮窗设置
        suspensionSwitch = new CheckBoxPreference(this);
        suspensionSwitch
                .setTitleRes(R.string.preference_checkbox_suspension_window_setting);
        suspensionSwitch
                .setSummaryRes(R.string.preference_checkbox_suspension_window_summary_setting);
        suspensionSwitch.setChecked(FlySetting.getInstance().getBoolean(
                "com.iflytek.viafly.is_open_suspension_window"));
        // 插入耳机设置
        headsetSwitch = new CheckBoxPreference(this);
        headsetSwitch
                .setTitleRes(R.string.preference_checkbox_headset_title_setting);
        headsetSwitch
                .setSummaryRes(R.string.preference_checkbox_headset_summary_setting);
        headsetSwitch.setChecked(FlySetting.getInstance().getBoolean(
                "com.iflytek.viafly.IFLY_IS_HEADSET"));

        // 订购号码
        orderItem = new ScreenPreference(this);
        orderItem.setTitleRes(R.string.order_preference_title);
        // The order, rebind and import rows are created with their container set to GONE, while
        // the sub-page rows use VISIBLE.
        orderItem.setContainerVisibility(View.GONE);
        orderItem.setSummaryRes(R.string.order_preference_screen);

        // 重新绑定sim卡
        rebindSimItem = new ScreenPreference(this);
        rebindSimItem
                .setTitleRes(R.string.tip_rebind_sim_title);
        rebindSimItem.setContainerVisibility(View.GONE);
        rebindSimItem
                .setSummaryRes(R.string.tip_rebind_sim_summary);

        // 从通讯录中导入联系人
        importContactItem = new ScreenPreference(this);
        importContactItem
                .setTitleRes(R.string.preference_screen_title_import_contact_setting);
        importContactItem
                .setSummaryRes(R.string.preference_screen_summary_import_contact_setting);
        importContactItem.setContainerVisibility(View.GONE);

        // 提醒
        remindItem = new ScreenPreference(this);
        remindItem
                .setTitleRes(R.string.preference_screen_title_remind_setting);
        remindItem.setContainerVisibility(View.VISIBLE);

        // 其他设置
        otherItem = new ScreenPreference(this);
        otherItem
                .setTitleRes(R.string.preference_screen_title_other_setting);
        otherItem.setContainerVisibility(View.VISIBLE);

        speechSwitch = new CheckBoxPreference(this);
        speechSwitch
                .setTitleRes(R.string.preference_checkbox_title_speechdialog_setting);
        speechSwitch
                .setSummaryRes(R.string.preference_checkbox_summary_speechdialog_setting);
        speechSwitch.setChecked(FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_SPEECH_MODE"));


        // The order of these add calls is the order in which the rows appear in the list.
        items.add(notifyItem);
        items.add(callItem);
        items.add(smsItem);
        items.add(replySmsItem);
        items.add(suspensionSwitch);
        items.add(headsetSwitch);


        // The order and rebind rows are listed only for the telecom SIM type. They are still
        // created either way, so refreshBindState can always write their summaries.
        if (IflyTelMgrFactory.getCurrentSimType() == SimType.China_Telecom) {
            items.add(orderItem);
            items.add(rebindSimItem);
        }
        items.add(importContactItem);
        items.add(remindItem);
        items.add(otherItem);
        items.add(speechSwitch);

        adapter = new ItemListAdapter(items);
        listView.setAdapter(adapter);

        // Must come after the rows are created, so the arrows attach to the rows now shown.
        updateArrows();
    }

    private void toggleSpeechMode() {
        // Turning the mode off always succeeds. Turning it on needs TTS resources to be ready;
        // otherwise the update dialog opens with request code 2 and the switch stays unchecked.
        if (speechSwitch.isChecked()) {
            speechSwitch.setChecked(false);
            FlySetting.getInstance()
                    .putBoolean("com.iflytek.viafly.IFLY_SPEECH_MODE", false);
        } else {
            if (TtsResManager.getInstance().isTtsReady()) {
                speechSwitch.setChecked(true);
                FlySetting.getInstance().putBoolean("com.iflytek.viafly.IFLY_SPEECH_MODE",
                        true);
            } else {
                launchTtsUpdate(2);
            }
        }
    }

    private void launchTtsUpdate(int requestCode) {
        Intent i = new Intent(this, TtsResourceUpdateDialog.class);
        // CLEAR_TOP with SINGLE_TOP makes an existing update activity come to the front instead of
        // a second one being stacked.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(i, requestCode);
    }

    private void toggleHeadset() {
        // The checkbox, the stored flag and the headset service are changed together, so all three
        // stay in step.
        if (headsetSwitch.isChecked()) {
            headsetSwitch.setChecked(false);
            FlySetting.getInstance().putBoolean("com.iflytek.viafly.IFLY_IS_HEADSET",
                    false);
            stopHeadsetService();
        } else {
            headsetSwitch.setChecked(true);
            FlySetting.getInstance().putBoolean("com.iflytek.viafly.IFLY_IS_HEADSET",
                    true);
            startHeadsetService();
        }
    }

    private void startHeadsetService() {
        Intent i = new Intent(SettingActivity.this, HeadsetSpeekService.class);
        startService(i);
    }

    private void stopHeadsetService() {
        Intent i = new Intent();
        i.setClass(SettingActivity.this, HeadsetSpeekService.class);
        stopService(i);
    }

    // 导入通讯录联系人
    private void importContacts() {
        // The listener is set before any work starts, so completion or failure reaches onFinish or
        // onError here. With no sync items loaded, the contact list is refreshed asynchronously
        // instead of syncing.
        ConfigSyncManager sync = ConfigSyncManager.getInstance();
        sync.setListener(this);
        sync.loadItems();
        if (null == sync.getItems() || 0 == sync.getItems().length) {
            ContactManager.getInstance().refreshAllAsync();
        } else {
            sync.startSync();
        }
        // A new progress dialog is made on each import. The field holds the latest one so the
        // callbacks can close it, and its cancel listener receives the same sync manager.
        importProgressDialog = new ProgressDialog(SettingActivity.this);
        importProgressDialog.setMessage(getString(
                R.string.preference_screen_title_import_contact_progress));
        importProgressDialog.show();
        importProgressDialog
                .setOnCancelListener(new SettingProgressCancelListener(this, sync));
    }

    private void toggleSuspensionWindow() {
        // The stored flag is written before the window service is started or stopped, mirroring
        // toggleHeadset.
        if (suspensionSwitch.isChecked()) {
            suspensionSwitch.setChecked(false);
            FlySetting.getInstance().putBoolean(
                    "com.iflytek.viafly.is_open_suspension_window", false);
            stopSuspensionWindow();
        } else {
            suspensionSwitch.setChecked(true);
            FlySetting.getInstance().putBoolean(
                    "com.iflytek.viafly.is_open_suspension_window", true);
            startSuspensionWindow();
        }
    }

    private void startSuspensionWindow() {
        Intent i = new Intent(SettingActivity.this, MyPopWindow.class);
        startService(i);
    }

    private void stopSuspensionWindow() {
        // A stop broadcast is sent before the service itself is stopped.
        BroadcastSender.getInstance(this).send("com.iflytek.viafly.stop.thread");

        Intent i = new Intent();
        i.setClass(SettingActivity.this, MyPopWindow.class);
        stopService(i);
    }

    /**
     * NAME : obtain the display text of the saved sim choice
     */
    private String getSimChoiceName() {
        String[] descr = getResources().getStringArray(R.array.settings_sim_item_functions);
        // The stored choice is used directly as an index into the description array, with no range
        // check here.
        int choice = FlySetting.getInstance().getInt("com.iflytek.viafly.IFLY_SIM_CHOICE");
        return descr[choice];
    }

    private void showSimChoiceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.preference_screen_title_sim_setting);
        // Preselects the same stored choice that getSimChoiceName shows as the summary.
        builder.setSingleChoiceItems(R.array.settings_sim_item_functions,
                FlySetting.getInstance().getInt("com.iflytek.viafly.IFLY_SIM_CHOICE"),
                new SettingSimChoiceListener(SettingActivity.this));
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setOwnerActivity(this);
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        Logger.d("ViaFly_SettingActivity",
                "----------->>> onItemClick()");
        // Dispatches by row identity; unlike the reply sub page, there is no enabled check before
        // acting.
        Preference item = (Preference) listView.getItemAtPosition(position);
        // 常用功能设置
        if (item == notifyItem) {
            startActivity(new Intent(this, CommonNotyifySubSettingActivity.class));
        }
        // 电话二级页面
        else if (item == callItem) {
            startActivity(new Intent(this, CallSubSettingActivity.class));
        }
        // 短信二级页面
        else if (item == smsItem) {
            startActivity(new Intent(this, SmsSubSettingActivity.class));
        }
        // 自动回复短信二级页面
        else if (item == replySmsItem) {
            startActivity(new Intent(this, ReplySmsSubSettingActivity.class));
        }
        // 双卡选择设置
        else if (item == simItem) {
            showSimChoiceDialog();
        }
        // 订购引导
        else if (item == orderItem) {
            orderHelper = new MessageDialog(SettingActivity.this);
            orderHelper.showPrompt();
        }

        else if (item == rebindSimItem) {
            rebindSim();
        } else if (item == suspensionSwitch) {
            toggleSuspensionWindow();
        } else if (item == headsetSwitch) {
            toggleHeadset();
        } else if (item == importContactItem) {
            importContacts();
        } else if (item == speechSwitch) {
            toggleSpeechMode();
        }
        // 其它设置
        else if (item == otherItem) {
            startActivity(new Intent(this, OtherSubSettingActivity.class));
        }
        // 提醒设置
        else if (item == remindItem) {
            startActivity(new Intent(this, RemindSubSettingActivity.class));
        }
    }

    /**
     * NAME : show the right arrow on the items that open a sub page
     */
    private void updateArrows() {
        // setSkin also calls this, and the null checks keep it from failing if it runs before
        // loadData has created the rows.
        if (null != notifyItem) {
            notifyItem.setImageSrc("image.arrow_right", View.VISIBLE);
        }
        if (null != callItem) {
            callItem.setImageSrc("image.arrow_right", View.VISIBLE);
        }
        if (null != smsItem) {
            smsItem.setImageSrc("image.arrow_right", View.VISIBLE);
        }
        if (null != replySmsItem) {
            replySmsItem.setImageSrc("image.arrow_right", View.VISIBLE);
        }
    }


    /**
     * 用户重绑定Sim卡
     */
    private void rebindSim() {
        // 先判断网络
        if (!FlySetting.getInstance().isNetworkAvailable()) {
            // The checks run in order: network, SIM identity, already bound, supported SIM,
            // already running. Each failing check shows its message and returns before the manager
            // is marked as started.
            ToastHelper.showToast(this, R.drawable.setting_toast, getString(R.string.rebind_no_network));
            return;
        }

        // 判断取到的两个imsi是否都为null,是就没有sim卡也会提示没有网络
        String str1 = IflyTelMgrFactory.getTelephonyManager().getIMSINumber();
        String str2 = SubscriberIdProvider.getSubscriberId();
        // Only when both subscriber IDs are null is the no-network message shown; one non-null ID
        // is enough to continue.
        if (str1 == null && str2 == null) {
            ToastHelper.showToast(this, R.drawable.setting_toast, getString(R.string.rebind_no_network));
            return;
        }

        // 判断是否已经绑定成功
        String isSuccess = PreferenceStore.getInstance().getString(
                "com.iflytek.viafly1_2.bind_state");
        // A stored BIND_SUCCESS ends the attempt with the success toast; any other state,
        // including null, continues.
        if (null != isSuccess && isSuccess.equals("BIND_SUCCESS")) {
            ToastHelper.showToast(this, R.drawable.setting_toast, getString(R.string.rebind_success));
            return;
        }

        if (!OrderManagerHolder.getManager()
                .isSupportedSim()) {
            showRebindDialog(
                    getString(R.string.tip_rebind_sim_title),
                    getString(
                            R.string.rebind_sim_error), null, getString(R.string.btn_confirm));
            return;
        }

        // 判断是否正在重绑
        if (((TelecomOrderManager) OrderManagerHolder.getManager()).isStarted()) {
            Logger.d("ViaFly_SettingActivity", "blc is working");
            return;
        }

        // 通知用户正在重绑
        ToastHelper.showToast(this, R.drawable.setting_toast, getString(R.string.rebind_send));
        ((TelecomOrderManager) OrderManagerHolder.getManager()).setStarted(true);

        // 如果是网络异常，恢复查询
        if (null != isSuccess
                && isSuccess.equals("BIND_NET_EXCEPTION")) {
            // A stored BIND_NET_EXCEPTION resumes the earlier query; any other state, such as
            // BIND_FAILURE or null, starts a new status check.
            OrderManagerHolder.getManager().resumeQuery();
        } else {
            OrderManagerHolder.getManager().postStatusCheck(true);
        }
    }

    /**
     * 刷新绑定状态字串，在onResume时调用
     */
    private void refreshBindState() {
        // 判断用户是否已经订购成功，成功后的文本提示
        int status = OrderManagerHolder.getManager()
                .getOrderStatus();
        // Only status 2 shows the ordered text; any other value falls back to the default order
        // summary.
        if (status == 2) {
            orderItem.setSummaryRes(R.string.order_ok_preference_screen);
        } else {
            orderItem.setSummaryRes(R.string.order_preference_screen);
        }

        // 1、设置更换Sim卡文本
        if (IflyTelMgrFactory.getTelephonyManager()
                .isIMSIChanged()) {
            // When the IMSI has changed, the stored bind state is cleared to null, so a later
            // rebindSim will not treat the new card as already bound.
            rebindSimItem
                    .setSummary(getString(R.string.tip_rebind_sim_summary));

            PreferenceStore.getInstance().putString(
                    "com.iflytek.viafly1_2.bind_state", null);
        } else {
            // 2、对照PreferenceStore状态文件中的文字进行显示
            String str = PreferenceStore.getInstance().getString(
                    "com.iflytek.viafly1_2.bind_state");
            // BIND_NET_EXCEPTION shares the failure text. A null or unknown state leaves the
            // summary as it was.
            if (null != str && str.equals("BIND_SUCCESS")) {
                rebindSimItem
                        .setSummary(getString(R.string.tip_rebind_success_summary));
            } else if (null != str && str.equals("BIND_FAILURE")) {
                rebindSimItem
                        .setSummary(getString(R.string.tip_rebind_failure_summary));
            } else if (null != str
                    && str.equals("BIND_NET_EXCEPTION")) {
                rebindSimItem
                        .setSummary(getString(R.string.tip_rebind_failure_summary));
            }
        }
    }

    @Override
    public void onFinish() {
        // Called when the contact import started in importContacts completes, because the activity
        // registered itself as the listener there. The progress dialog is cancelled only if it is
        // still showing.
        String str = getString(R.string.preference_screen_title_import_contact_sucess);
        Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
        if (null != importProgressDialog && importProgressDialog.isShowing()) {
            importProgressDialog.cancel();
        }
    }

    @Override
    public void onError(int err) {
        String errorTitle = getString(R.string.preference_screen_title_import_contact_failed);
        // By default, the failure title has the code appended, so an error of 5 gives that title
        // followed by "5". The codes 800010 and 800008 instead get the empty-contacts and
        // no-network texts.
        String title = errorTitle + err;
        if (800010 == err) {
            title = getString(R.string.preference_screen_title_import_contact_empty);
        } else if (800008 == err) {
            title = getString(R.string.custom_title_no_network);
        }
        Toast.makeText(getApplicationContext(), title, Toast.LENGTH_LONG).show();
        if (null != importProgressDialog && importProgressDialog.isShowing()) {
            importProgressDialog.cancel();
        }
    }

    @Override
    public void onBindResult(int res) {
        // 绑定成功
        if (res == 6) {
            // Result codes 6, 7 and 8 store BIND_SUCCESS, BIND_FAILURE and BIND_NET_EXCEPTION,
            // which refreshBindState and rebindSim read back later. Code 9 only posts its message
            // and stores nothing. Any other code is ignored.
            Logger.d("ViaFly_SettingActivity", "BIND_SUCCESS");
            PreferenceStore.getInstance().putString(
                    "com.iflytek.viafly1_2.bind_state", "BIND_SUCCESS");
            // 通知VIEW更新状态
            messageHandler.sendEmptyMessage(1000);
        } else if (res == 7) {
            Logger.d("ViaFly_SettingActivity", "BIND_FAILURE");
            PreferenceStore.getInstance().putString(
                    "com.iflytek.viafly1_2.bind_state", "BIND_FAILURE");
            messageHandler.sendEmptyMessage(101);
        } else if (res == 9) {
            Logger.d("ViaFly_SettingActivity", "BIND_SEND_FAILURE");
            messageHandler.sendEmptyMessage(102);
        }
        // 绑定错误
        else if (res == 8) {
            Logger.d("ViaFly_SettingActivity", "BIND_NET_EXCEPTION");
            PreferenceStore.getInstance().putString(
                    "com.iflytek.viafly1_2.bind_state", "BIND_NET_EXCEPTION");
            messageHandler.sendEmptyMessage(103);
        }
    }

    @Override
    public void onOrderResult(int orderType) {
        // 交给本地处理
        if (orderType == 2) {
            // Order results 2, 5 and 4 post messages 104, 105 and 106 to the handler; any other
            // value is ignored.
            Logger.d("ViaFly_SettingActivity", "onOrderResult" + " | "
                    + "ORDER_OK");
            messageHandler.sendEmptyMessage(104);
        } else if (orderType == 5) {
            Logger.d("ViaFly_SettingActivity", "onOrderResult" + " | "
                    + "ORDER_ERR");
            messageHandler.sendEmptyMessage(105);
        } else if (orderType == 4) {
            Logger.d("ViaFly_SettingActivity", "onOrderResult" + " | "
                    + "ORDING");
            messageHandler.sendEmptyMessage(106);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs and delegates, so nothing here reacts to the TTS update started with request
        // code 2; the user has to tap the speech switch again.
        Logger.d("ViaFly_SettingActivity", "----------->>> onActivityResult()");
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
            // The KeyEvent travels as the "name" extra. After both sends, the key still goes on to
            // the default handling in super.onKeyDown.
            Intent i = new Intent("viafly.intent.action.MEDIA_BUTTON2");
            i.putExtra("name", event);
            sendBroadcast(i);
            // 间隔 100 毫秒后再次发送同一广播
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            sendBroadcast(i);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Refreshing here means bind or order changes made while this screen was hidden show up as
        // soon as it returns.
        super.onResume();

        // 刷新绑定状态
        refreshBindState();
    }

    @Override
    protected void setSkin() {
        // The arrows are set again after the base skin handling runs.
        super.setSkin();
        updateArrows();
    }
}
