/*
 * Handles results from the operation service that a BlcManager uses, and acts on that manager's
 * shared fields. It dispatches first on operationType and then on the sequence number of the
 * pending run-config request. A run-config reply starts a fixed chain of calls on the manager:
 * apply the config, stamp the check time, broadcast, log in if needed, upload logs, forward
 * recommendations, and request recommendation info. Other branches save a description, cache
 * greetings, or replace the recommendation list.
 */
package unnamed;

import android.content.Intent;

import com.iflytek.android.viafly.news.ViaFlyApp;
import com.iflytek.business.operation.entity.BasicInfo;
import com.iflytek.business.operation.entity.GreetingInfo;
import com.iflytek.business.operation.entity.LoginInfo;
import com.iflytek.business.operation.entity.RecommendInfo;
import com.iflytek.business.operation.entity.RunConfigInfo;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.util.log.Logging;

/**
 * Blc接口回调
 * 
 */
class BlcResultListener implements OnOperationResultListener {
	private static final String TAG = "ViaFly_BlcManager";

	final BlcManager m;
	BlcResultListener(BlcManager m) {
		this.m = m;
	}
	
    /**
     * The type-2 check comes before the seq comparison, so a login result never enters the
     * run-config branch even when its seq matches runConfigRequest.
     */
    @Override
    public void onResult(int resultCode, OperationInfo result, long seq,
        int operationType) {
        if (2 == operationType) {
            // 登录结果
            if (null == result) {
                // 非业务错误，统一处理
                Logging.w(TAG, "login onResult, result obj is null");
            } else {
                LoginInfo li = (LoginInfo) result;
                if (li.isSuccessful()) {
                    Logging.i(TAG, "login success");
                    ViaFlyApp.getInstance().loggedIn = true;
                    // Only a successful login marks the app logged in and stores the returned sid
                    // in the app config; a failed LoginInfo changes nothing.
                    m.userContext.getAppConfig().setSid(li.getSid());
                }
            }
        } else if (seq == m.runConfigRequest) {
        	// The pending id is cleared before the result is examined, so a failed or null reply
        	// also ends the wait and no later call with this seq is taken as a config reply.
        	m.runConfigRequest = 0;
            // 启动配置更新查询
            if (null != result && result instanceof RunConfigInfo) {
                Logger.e(TAG, "mBlcListener getRunConfig  success " + result);
                m.runConfig = (RunConfigInfo) result;
                m.applyRunConfig(m.runConfig);
                // 记录上次更新时间
                m.lastCheckTime = System.currentTimeMillis();
                // 通知最新信息更新完毕
                Intent intent = new Intent("com.iflytek.android.viafly.news.ACTION_DOWN_AUTOVER");
                m.context.sendBroadcast(intent);
                 
                // autoLogin starts only when no login has succeeded yet, so each later config
                // refresh does not log in again.
                if (!ViaFlyApp.getInstance().loggedIn) { 
                    Logging.i(TAG, "get config success, so begin passport login");
                    m.autoLogin();
                }
                // 检查各种上传
                m.operationLogger.uploadAll();
                // 转发到推荐
                m.forwardRecommend();
                // 发起下载新闻源
                m.requestRecommendInfo();
            } else {
                // This covers both a null result and a result that is not a RunConfigInfo; the
                // previous runConfig and lastCheckTime stay unchanged.
                Logger.e(TAG, "mBlcListener getRunConfig error code="
                        + resultCode);
            }
        } else if (7 == operationType) {
            BasicInfo bi = (BasicInfo) result;
            if (bi != null) {
                String desc = bi.getDesc();
                m.saveRecommendDesc(desc);
                // 保存注册设备返回的desc
            }
        } else if (24 == operationType
            || 26 == operationType) {
            // 下载问候语文字信息
            GreetingInfo gi = (GreetingInfo) result;
            if (gi != null) {
                // 保存
            	FlySetting.getInstance().saveObject(
                    "/data/data/com.iflytek.android.viafly.news/cache_greeting.txt", gi);
                if (gi.getGreetingList() != null
                    && gi.getGreetingList().size() > 0) {
                	m.context.sendBroadcast(new Intent("com.iflytek.android.viafly.news.ACTION_DOWN_GREETING"));
                }
                Logger.d(TAG, "On result GreetingInfo ret=" + gi.isSuccessful());
            }
         
        } else if (13 == operationType) {
        	
        	RecommendInfo ri = (RecommendInfo) result;
            if (null != ri) {
            	// A null result keeps the previous recommendation list instead of clearing it.
            	m.recommends = ri.getRecommendItems();
            }
           
        }
        else {
            Logger.d(TAG, "On result null code=" + resultCode + " " + result);
        }
    }

}
