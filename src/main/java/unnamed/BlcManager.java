/*
 * Drives the operations back end: builds one OperationManager wired to its own result listener and
 * HTTP context, and offers calls for login, run config, recommendations, update prompts and
 * logging. The run config is restored from FlySetting at construction, and applyRunConfig writes
 * incoming values back under the same keys and into the app config, so the next construction sees
 * them. checkRunConfig allows at most one request per day and one in flight. isNeedShowUpdate and
 * showUpdateDialog share a stored last-shown time to space out update prompts. getInstance returns
 * null until create has run.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.iflytek.business.operation.entity.OperationLog;
import com.iflytek.business.operation.entity.RunConfigInfo;
import com.iflytek.business.operation.entity.UpdateType;
import com.iflytek.business.operation.entity.UserLog;
import com.iflytek.business.operation.factory.OperationManagerFactory;
import com.iflytek.business.operation.interfaces.OperationManager;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.util.log.Logging;
import com.iflytek.viafly.ui.UpdateDialog;

import java.text.SimpleDateFormat;
import java.util.List;

public class BlcManager {
    private static BlcManager instance;
    private OnOperationResultListener resultListener;
    private HttpContext httpContext;
    private OperationManager operationManager;
    Context context;
    ConfigManager2 userContext;
    LogManager operationLogger;
    RunConfigInfo runConfig;
    long lastCheckTime;
    /**
     * Holds the id of the run-config request once one is sent; while it is nonzero, checkRunConfig
     * only logs.
     */
    long runConfigRequest;
    List recommends;

    public BlcManager(Context c, ConfigManager2 cm2) {
    	
    	this.lastCheckTime = 0L;
    	
        this.runConfigRequest = 0L;
        resultListener = new BlcResultListener(this);
        httpContext = new ManagerHttpContext(this);
        context = c;
        userContext = cm2;
        operationManager = OperationManagerFactory.newInstance(resultListener,
        		httpContext, userContext.getAppConfig(),ServerUrls.getOsspSecondaryUrl());
        runConfig = new RunConfigInfo();
        // Filled from stored settings before any network call, so getRunConfig returns the last
        // cached uid and voice values straight away.
        loadRunConfig(runConfig);
        operationLogger = new LogManager(c, cm2);
        Logger.d("ViaFly_BlcManager", "BlcManager URL=" + ServerUrls.getOsspSecondaryUrl());
    }
    
    public static BlcManager getInstance() {
        return instance;
    }
    
    /**
     * Each call replaces the instance that getInstance returns.
     */
    public static BlcManager create(Context c, ConfigManager2 cm2) {
        instance = new BlcManager(c, cm2);
        return instance;
    }

    /**
     * Stores uid and sid in the app config and the uid in FlySetting, then refreshes and syncs the
     * user config. Each voice value is stored only when present, so a missing value leaves the
     * earlier stored one in place.
     */
    void applyRunConfig(RunConfigInfo obj) {
    	userContext.getAppConfig().setUid(obj.getUid());
    	userContext.getAppConfig().setSid(obj.getSid());
    	FlySetting flysetting = FlySetting.getInstance();
    	flysetting.putString("com.iflytek.android.apps.action.BLC.UID_CACHE",
        obj.getUid());
    	ConfigSyncManager.getInstance().refreshUserConfig();
        ConfigSyncManager.getInstance().syncUserConfig();
        if( obj.getPVoice() != null)
        {
        	FlySetting.getInstance().putString("com.iflytek.viafly.unicom.Runconfig.pvoice", obj.getPVoice());
        	
        }
        if( obj.getPVoiceBlack() != null)
        {
        	FlySetting.getInstance().putString("com.iflytek.viafly.unicom.Runconfig.pv_blcak",obj.getPVoiceBlack());
        }
    }
    
    void saveRecommendDesc(String recommend_str) {
    	// Empty text is not stored, so forwardRecommend keeps sending its request until a real
    	// description arrives.
    	if (!StringUtils.isEmpty(recommend_str)) {
    		FlySetting.getInstance().putString("IFLY_RECOMMAND_DESC", recommend_str);
    	}
    }

    private void loadRunConfig(RunConfigInfo runconfiginfo) {
    	runconfiginfo.setPVoice(FlySetting.getInstance().getString("com.iflytek.viafly.unicom.Runconfig.pvoice"));
    	runconfiginfo.setPVoiceBlack(FlySetting.getInstance().getString("com.iflytek.viafly.unicom.Runconfig.pv_blcak"));
    	runconfiginfo.setUid(FlySetting.getInstance().getString("com.iflytek.android.apps.action.BLC.UID_CACHE"));
    }
    
    /**
     * Logs in only when both the stored name and the stored password hash in the usrInfo
     * preferences are non-empty; otherwise it only logs.
     */
    final void autoLogin() {
        SharedPreferences sharedata = context.getSharedPreferences("usrInfo",
        Context.MODE_PRIVATE);
        String useid = sharedata.getString("name", "");
        String passwdMd5 = sharedata.getString("passwordmd5", "");
        if (useid == null || useid.equals("") || passwdMd5 == null
        || passwdMd5.equals("")) {
        	Logging.i("ViaFly_BlcManager", "get useInfo null, so not auto login");
        }
        else {
        	Logging.i("ViaFly_BlcManager", "get useInfo, so auto login");
            operationManager.login(useid, passwdMd5);
        }
    }

    final void forwardRecommend() {
        FlySetting s = FlySetting.getInstance();
        String recomment_str = s.getString("IFLY_RECOMMAND_DESC");
        if (StringUtils.isEmpty(recomment_str)) {
            operationManager.forwardFriends("1234");
        }
    }
    
    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity. The time
     * saved afterwards is what isNeedShowUpdate measures its three-day gap from.
     */
    public synchronized void showUpdateDialog(Context c) {
        Intent intent = new Intent(c, UpdateDialog.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("launch_type", 1);
        c.startActivity(intent);
        FlySetting.getInstance().putLong("com.iflytek.viafly.last_show_update_time", System.currentTimeMillis());
    }

    public void logOperation(OperationLog op) {
        operationLogger.appendOperationLog(op);
    }
    
    public void logUserAction(UserLog ul) {
        operationLogger.appendUserLog(ul);
    }

    public void checkRunConfig() {
    	// 24 * 3600 * 1000 is 86,400,000 ms, one day. lastCheckTime starts at 0, so the first call
    	// passes the test.
    	if (System.currentTimeMillis() - lastCheckTime > 24 * 3600 * 1000) {
            if (runConfigRequest == 0L)
            	runConfigRequest = operationManager.getRunConfig();
            else
            	Logger.i("ViaFly_BlcManager", "checkRunConfig is runing.");
        } else {
        	Logger.i("ViaFly_BlcManager", "checkRunConfig not get. interval< ONE_DAY");
        }
    }

    public RunConfigInfo getRunConfig() {
        return runConfig;
    }

    public List getRecommends() {
        return recommends;
    }

    /**
     * The gap is counted in whole days, truncated. If the prompt was last shown 71 hours ago, the
     * gap is 2 days and only a Force update returns true. At 72 hours the gap is 3 days, and any
     * update type except NoNeed returns true.
     */
    public boolean isNeedShowUpdate() {
        boolean ret = false;
        if (runConfig != null && runConfig.getUpdateType() != null)
        {
        	if(runConfig.getUpdateType() == UpdateType.NoNeed) 
        	{
        		Logger.d("ViaFly_BlcManager", "isNeedShowUpdate UpdateType.NoNeed");
        	} 
        	else 
        	{
        		FlySetting flysetting = FlySetting.getInstance();
        		long update_time = flysetting.getLong("com.iflytek.viafly.last_show_update_time");
        		int interval_day = (int) ((System.currentTimeMillis() - update_time) / (3600 * 1000 * 24));
        		if (interval_day < 3L && runConfig.getUpdateType() != UpdateType.Force) {
        			Logger.d("ViaFly_BlcManager", "isNeedShowUpdate interval_day=" + interval_day);
        		} else {
        			ret = true;
        		}
        	}
        }
        else
        {
        	Logger.d("ViaFly_BlcManager", "isNeedShowUpdate config null");
        }
        return ret;
    }

    public void requestRecommendInfo() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // DateFormat.format accepts a Number as milliseconds, and the text uses the default time
        // zone of the device.
        operationManager.getRecommendInfo(sdf.format(Long.valueOf(System.currentTimeMillis())), null);
    }
}
