/*
 * A singleton on the application context that holds the contact names to upload and the sync user.
 * It stores the user and the upload state in FlySetting. Uploads go to MscHandler as message 0 and
 * imports as message 3. A name change, a login or a logout sets the state back to 0. sync uploads
 * only when there is a user, names are loaded and the state is not 2.
 */
package unnamed;

import android.content.Context;

import com.iflytek.android.viafly.news.ViaFlyApp;
import com.iflytek.business.speech.IRecognitionListener;
import com.iflytek.business.speech.SpeechServiceUtil;

/**
 * 用户配置同步：把通讯录名字作为用户数据上传到云端识别（消息 0），
 * 取回云端保存的扩展数据放进本地识别的词表（消息 3）. 上传结果经 {@link TaskListener} 报告一次.
 * 上传状态：0 未上传，1 上传中，2 已上传.
 */
public class ConfigSyncManager {

    private static final String TAG = "ViaFly_MscManager";
    private static final String KEY_UPLOAD_STATE = "com.iflytek.viafly.contact_upload_state";
    private static final String KEY_USER = "com.iflytek.viafly.sync_user_id";

    private static ConfigSyncManager instance;

    final Context context;
    /** 用户名：通行证登录名，未登录时为运行参数里的 uid */
    String userId;
    /** 要上传的联系人名字 */
    String[] contactData;
    TaskListener taskListener;
    SpeechServiceUtil recognizer;
    final IRecognitionListener recognitionListener;
    final MscHandler handler;
    /** 1：上传成功后记为已上传 */
    int uploadMode = 1;
    /**
     * Set by onNamesChanged; contactData changes only when loadItems copies this in.
     */
    private String[] latestNames;

    private ConfigSyncManager(Context context) {
        this.context = context;
        this.recognizer = new SpeechServiceUtil(context, null);
        this.recognitionListener = new RecognitionCallback(this);
        this.handler = new MscHandler(this);
        // The user id saved by setUser is read back at construction.
        this.userId = FlySetting.getInstance().getString(KEY_USER);
    }

    public static synchronized ConfigSyncManager getInstance() {
        if (instance == null) {
            instance = new ConfigSyncManager(ViaFlyApp.getInstance());
        }
        return instance;
    }

    public void setListener(TaskListener listener) {
        this.taskListener = listener;
    }

    /** 通讯录名字变化（ViaFlyApp 转来），名字变了就要重新上传. */
    public void onNamesChanged(String[] names, boolean changed) {
        latestNames = names;
        if (changed) {
            setUploadState(0);
        }
    }

    /** 取最新的通讯录名字作为上传内容. */
    public void loadItems() {
        contactData = latestNames;
    }

    public String[] getItems() {
        return contactData;
    }

    /** 还没上传过的内容；已上传时为空数组. */
    public String[] getPendingItems() {
        loadItems();
        // With state 2 and names loaded this gives an empty array; with state 0 or 1 it gives the
        // loaded names.
        if (getUploadState() == 2 || contactData == null) {
            return new String[0];
        }
        return contactData;
    }

    /** 上传联系人. */
    public void startSync() {
        // Names already loaded are kept, and loadItems runs only when none are loaded.
        if (contactData == null) {
            loadItems();
        }
        handler.sendMessage(handler.obtainMessage(0));
    }

    /** 取回云端的扩展数据. */
    public void startImport() {
        handler.sendMessage(handler.obtainMessage(3));
    }

    /** 启动时：有用户、名字没上传过就上传. */
    public void sync() {
        loadItems();
        // State 1 (uploading) still allows a new upload; only state 2 blocks one.
        if (!StringUtils.isEmpty(userId) && contactData != null && getUploadState() != 2) {
            startSync();
        }
    }

    public void onLogin(String userName) {
        setUser(userName);
        // The state is cleared before sync checks it, so the new user gets the names uploaded.
        setUploadState(0);
        sync();
    }

    public void onLogout(String userName) {
        Logger.d(TAG, "logout " + userName);
        setUser(null);
        setUploadState(0);
    }

    /** 未登录通行证时，用运行参数分配的 uid 作用户名. */
    public void refreshUserConfig() {
        // A user id that is already set, from a login or from storage, is never replaced by the
        // uid.
        if (StringUtils.isEmpty(userId)) {
            setUser(FlySetting.getInstance().getString("com.iflytek.android.apps.action.BLC.UID_CACHE"));
        }
    }

    public void syncUserConfig() {
        sync();
    }

    private void setUser(String user) {
        userId = user;
        FlySetting.getInstance().putString(KEY_USER, user);
    }

    void setUploadState(int state) {
        FlySetting.getInstance().putInt(KEY_UPLOAD_STATE, state);
    }

    int getUploadState() {
        return FlySetting.getInstance().getInt(KEY_UPLOAD_STATE);
    }

    /** 取回的扩展数据（一行或逗号分隔的名字）放进本地词表. */
    void handleCustomData(String data) {
        // Null or empty data starts no thread.
        if (data != null && data.length() > 0) {
            new AitalkNameUpdateThread(this, data).start();
        }
    }
}
