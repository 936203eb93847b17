/*
 * Launches another activity of this app by class name on request from the component bridge. exec
 * reads the name from a JSON array, builds an explicit intent from the hosting activity and
 * returns an empty result whether or not the launch worked.
 */
package com.iflytek.viafly.mmp.components;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.iflytek.mmp.core.componentsManager.BaseComponents;
import com.iflytek.mmp.core.componentsManager.ComponentsResult;

import org.json.JSONArray;

public class ActivityJumpComponents extends BaseComponents
{
    private static final String tag = ActivityJumpComponents.class.getSimpleName();

    @Override
    public ComponentsResult exec(String action, String args)
    {
        Log.d(tag, "exec start, aciton is " + action + " ,args is " + args);
        if ("startActivity".equals(action))
        {
            // The component's context must be an Activity for this cast to succeed.
            Activity mActivity = (Activity) context;
            String className = "";
            try
            {
                // args must be a JSON array whose first element is a fully qualified class name; a
                // parse error, unknown class or launch failure is only logged.
                JSONArray jsonarr = new JSONArray(args);
                className = jsonarr.getString(0);
                Intent intent = new Intent(new Intent(mActivity, Class.forName(className)));
                // Together these reuse an existing instance of the target in the task, closing the
                // activities above it and delivering this intent to it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("data", "loginSuccess");
                mActivity.startActivity(intent);
            }
            catch (Exception e)
            {
                Log.e(action, "startActivity error", e);
            }
        }
        return new ComponentsResult();
    }
}
