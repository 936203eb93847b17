/*
 * Exposes the app's configuration values and current network access type to the component bridge
 * as a JSON string. init caches the configuration object and an APN manager, and exec reads them
 * on every "getAppConfigInfo" call, so init must run before exec.
 */
package com.iflytek.viafly.mmp.components;

import android.content.Context;
import android.util.Log;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.mmp.core.componentsManager.BaseComponents;
import com.iflytek.mmp.core.componentsManager.ComponentsResult;
import com.iflytek.util.system.ApnManager;
import com.iflytek.viafly.util.telephony.factory.IflyTelMgrFactory;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ConfigManager2;

public class AppConfigInfoComponents extends BaseComponents
{
    private static final String tag = AppConfigInfoComponents.class.getSimpleName();
    /**
     * Set in init; exec relies on it being set.
     */
    private AppConfig appConfig;
    private ApnManager apnMgr;

    @Override
    public void init(Context context, Object param)
    {
        super.init(context, param);
        appConfig = ConfigManager2.getInstance(context).getAppConfig();
        apnMgr = new ApnManager(context, IflyTelMgrFactory.getTelephonyManager());
    }

    @Override
    public ComponentsResult exec(String action, String params)
    {
        Log.d(tag, "exec start, aciton is " + action + " ,args is " + params);
        ComponentsResult result;
        if ("getAppConfigInfo".equals(action))
        {
            JSONObject info = new JSONObject();
            try
            {
                info.put("aid", appConfig.getAid());
                info.put("imsi", appConfig.getIMSI());
                info.put("imei", appConfig.getIMEI());
                info.put("caller", appConfig.getCaller());
                info.put("osid", appConfig.getOSID());
                info.put("ua", appConfig.getUserAgent());
                info.put("version", appConfig.getVersion());
                info.put("sid", appConfig.getSid());
                info.put("aid", appConfig.getAid());
                // The access type is read from the APN manager at call time, not taken from the
                // cached configuration.
                info.put("ap", apnMgr.getAPNType().toString());
                info.put("uid", appConfig.getUid());
                // Success returns status "OK" with the serialized object as data, one key per
                // value put above.
                result = new ComponentsResult("OK", info.toString());
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                // A put failure yields status "JSON error" with empty data; any other action falls
                // to the default empty result below.
                result = new ComponentsResult("JSON error", "");
            }
        }
        else
        {
            result = new ComponentsResult();
        }

        return result;
    }
}
