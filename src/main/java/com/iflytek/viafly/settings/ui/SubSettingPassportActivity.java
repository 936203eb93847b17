/*
 * Shows a passport account screen that lists either a login or a logout entry, chosen by the
 * application's loggedIn flag, plus a register entry. Login and register open MmpActivity on a
 * server URL carrying device and app parameters from AppConfig; logout asks for confirmation
 * first. An intent carrying data loginSuccess marks the user logged in, copies the stored sid into
 * AppConfig and swaps the entry; logout clears the stored credentials and swaps it back.
 * AppConfig, ApnManager and the usrInfo preferences are held statically and set once per process
 * in onCreate.
 */
package com.iflytek.viafly.settings.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.iflytek.android.viafly.news.R;
import com.iflytek.android.viafly.news.ViaFlyApp;
import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.BasicInfo;
import com.iflytek.business.operation.factory.OperationManagerFactory;
import com.iflytek.business.operation.impl.URLParams;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.interfaces.OperationManager;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.util.system.ApnManager;
import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;
import com.iflytek.util.log.Logging;
import com.iflytek.viafly.mmp.MmpActivity;
import com.iflytek.viafly.settings.SettingActivities.XPreferenceActivity;

import java.util.ArrayList;

import unnamed.ConfigManager2;
import unnamed.ConfigSyncManager;
import unnamed.ItemListAdapter;
import unnamed.Logger;
import unnamed.PassportHttpContext;
import unnamed.PassportLogoutClickListener;
import unnamed.PassportLogoutFailTask;
import unnamed.PassportLogoutSuccessTask;
import unnamed.Preference;
import unnamed.ScreenPreference;
import unnamed.ServerUrls;

public class SubSettingPassportActivity extends XPreferenceActivity implements
        OnOperationResultListener {
    /**
     * These three are built during construction, before onCreate runs, and are exposed through the
     * static getters at the end of the class.
     */
    private ConfigManager2 configProvider = ConfigManager2.getInstance(this);
    private HttpContext operationHttpContext = new PassportHttpContext(this);
    private OperationManager operationManager = OperationManagerFactory
            .newInstance(this, operationHttpContext,
                    configProvider.getAppConfig(), ServerUrls.getOsspSecondaryUrl());

    private ScreenPreference loggingItem;
    private ScreenPreference logoutItem;
    private ScreenPreference registerItem;
    /**
     * Static fields shared by every instance; they stay null until the first onCreate calls
     * initAppConfig, and initialized stops that from running again.
     */
    private static SharedPreferences preferences;
    private static AppConfig appConfig;
    private static ApnManager apnManager;
    private static boolean initialized = false;

    public static SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * Appends ten query parameters to url through URLParams, reading appConfig and apnManager, so
     * initAppConfig must have run first.
     */
    private String buildPassportUrl(String url) {
        URLParams urlParams = new URLParams();
        //1.add Aid
        urlParams.addStringParam("Aid", appConfig.getAid());
        //2.add IMSI
        urlParams.addStringParam("IMSI", appConfig.getIMSI());
        //3.add IMEI
        urlParams.addStringParam("IMEI", appConfig.getIMEI());

        //4.add Caller
        urlParams.addStringParam("Caller", appConfig.getCaller());

        //5.add OSId
        urlParams.addStringParam("OSId", appConfig.getOSID());

        //6.add User Agent
        urlParams.addStringParam("Ua", appConfig.getUserAgent());

        //7.add Version
        urlParams.addStringParam("Version", appConfig.getVersion());

        // 8.add sid
        urlParams.addStringParam("Sid", appConfig.getSid());

        // 9.add Ap
        urlParams.addStringParam("Ap", apnManager.getAPNType().toString());

        // 10.add Uid
        urlParams.addStringParam("Uid", appConfig.getUid());

        return urlParams.getURLGetParams(url);
    }

    private void initPassportItems() {
        // items, adapter and listView come from XPreferenceActivity. The login-state entry goes
        // first and register last; refreshLoginItems only ever inserts at index 0, so register
        // stays last.
        items = new ArrayList<>();

        loggingItem = new ScreenPreference(this);
        loggingItem.setTitleRes(R.string.preference_screen_title_logging);
        logoutItem = new ScreenPreference(this);
        logoutItem.setTitleRes(R.string.preference_category_passport_logout);
        registerItem = new ScreenPreference(this);
        registerItem.setTitleRes(R.string.preference_screen_title_register);

        if (ViaFlyApp.getInstance().loggedIn) {
            items.add(logoutItem);
        } else {
            items.add(loggingItem);
        }
        items.add(registerItem);
        adapter = new ItemListAdapter(items);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setSkin() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.preference_screen_title_voicepermit_setting);
        initPassportItems();
        // Runs after initPassportItems; appConfig, apnManager and preferences are set only on the
        // first creation in the process.
        if (initialized == false) {
            initAppConfig();
        }
    }

    private void initAppConfig() {
        appConfig = ConfigManager2.getInstance(this).getAppConfig();
        apnManager = new ApnManager(this, IflyTelMgrFactory.getTelephonyManager());
        preferences = this.getSharedPreferences("usrInfo", 0);
        initialized = true;
    }

    private void refreshLoginItems() {
        // The new entry is added at the front before the old one is removed;
        // ArrayList.remove(Object) drops the first match and does nothing when there is none. The
        // logout title becomes the stored user name, or empty when none is stored.
        if (ViaFlyApp.getInstance().loggedIn) {
            items.add(0, logoutItem);
            items.remove(loggingItem);
            logoutItem.setTitle(preferences.getString("name", ""));
        } else {
            items.add(0, loggingItem);
            items.remove(logoutItem);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position,
                            long id) {
        Logger.d("ViaFly_SubSettingPassportActivity", "onItemClick");
        // Items are compared by identity with the three ScreenPreference fields.
        Preference item = (Preference) listView.getItemAtPosition(position);

        if (item == loggingItem) {
            // 跳转到登陆页
            Intent intent = new Intent(this, MmpActivity.class);
            // Login and register both open MmpActivity, passing the page URL plus device
            // parameters in the url extra.
            intent.putExtra("url", buildPassportUrl(ServerUrls.LOGIN_URL));
            startActivity(intent);
        } else if (item == logoutItem) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.tip);
            // Confirmation before logging out; the positive button's listener receives this
            // activity.
            builder.setMessage("您确定要注销吗？");
            builder.setPositiveButton(R.string.btn_confirm, new
                    PassportLogoutClickListener(this));
            builder.setNegativeButton(R.string.cancel, null);
            AlertDialog dialog = builder.create();
            dialog.show();
            dialog.setOwnerActivity(this);
        } else if (item == registerItem) {
            // 跳转注册页
            Intent intent = new Intent(this, MmpActivity.class);
            intent.putExtra("url", buildPassportUrl(ServerUrls.REGISTER_URL));
            startActivity(intent);
        }
    }

    private void onLoginSuccess() {
        // loggedIn must be true before refreshLoginItems, which reads it to show the logout entry.
        ViaFlyApp.getInstance().loggedIn = true;
        String meSid = preferences.getString("sid", "");
        ConfigManager2.getInstance(this).getAppConfig().setSid(meSid);
        refreshLoginItems();
        //配置信息同步
        String userName = preferences.getString("name", "");
        ConfigSyncManager.getInstance().onLogin(userName);
    }

    // Passport主动注销处理
    private void logout() {
        // The user name is read before the editor removes name, because ConfigSyncManager.onLogout
        // is given it.
        String userName = preferences.getString("name", "");
        ConfigSyncManager.getInstance().onLogout(userName);

        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("name");
        editor.remove("passwordmd5");
        editor.remove("sid");
        // commit() writes synchronously, so the cleared credentials are stored before loggedIn
        // flips and the sid in AppConfig is emptied.
        editor.commit();
        ViaFlyApp.getInstance().loggedIn = false;
        ConfigManager2.getInstance(this).getAppConfig().setSid("");
        refreshLoginItems();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String meString = intent.getStringExtra("data");
        Logging.i("ViaFly_SubSettingPassportActivity", "onNewIntent data is: " + meString +
                " ,current login state is " + ViaFlyApp.getInstance().loggedIn);
        // Acts only on the exact string loginSuccess while not yet logged in, so a repeated
        // delivery does not run onLoginSuccess twice.
        if (meString != null && meString.equals("loginSuccess") && !ViaFlyApp.getInstance().loggedIn) {
            Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
            onLoginSuccess();
        }
    }

    @Override
    public void onResult(int msgType, OperationInfo operationInfo, long key, int errorId) {
        // Only errorId 22 is handled; other results are ignored. operationInfo is cast to
        // BasicInfo, and either outcome is posted with runOnUiThread so its task runs on the main
        // thread.
        if (22 == errorId) {
            if (operationInfo != null && ((BasicInfo) operationInfo).isSuccessful()) {
                runOnUiThread(new PassportLogoutSuccessTask(this));
            } else {
                runOnUiThread(new PassportLogoutFailTask(this));
            }
        }

    }

    /**
     * Static accessors expose private members to code outside the class that holds an instance.
     */
    public static ConfigManager2 getConfigProvider(SubSettingPassportActivity activity) {
        return activity.configProvider;
    }

    public static OperationManager getOperationManager(SubSettingPassportActivity activity) {
        return activity.operationManager;
    }

    public static void logoutFromActivity(SubSettingPassportActivity activity) {
        activity.logout();
    }
}
