/*
 * Reports the installed package's version name to the component bridge as a JSON object under the
 * key "AppVersion".
 */
package com.iflytek.viafly.mmp.components;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.iflytek.mmp.core.componentsManager.BaseComponents;
import com.iflytek.mmp.core.componentsManager.ComponentsResult;

import org.json.JSONException;
import org.json.JSONObject;

public class AppVersion extends BaseComponents
{

    @Override
    public ComponentsResult exec(String action, String args)
    {
        // Actions other than "getAppVersion" leave this null, and null is what the caller
        // receives.
        ComponentsResult comResult = null;
        if ("getAppVersion".equals(action))
        {
            String version = getAppVersion();
            JSONObject info = new JSONObject();
            try
            {
                info.put("AppVersion", version);
                comResult = new ComponentsResult("OK", info.toString());
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                // On a JSON failure the fallback version string itself is returned as data instead
                // of a JSON object.
                comResult = new ComponentsResult("JSON error", "1.1.1XXX");
            }
        }
        return comResult;
    }

    /**
     * Looks up this app's own package through the component's context; if the lookup throws, the
     * fallback string set below is returned unchanged.
     */
    public String getAppVersion()
    {
        PackageInfo info = null;
        String version = "1.1.1XXX";
        try
        {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {

            e.printStackTrace();
        }
        return version;
    }
}
