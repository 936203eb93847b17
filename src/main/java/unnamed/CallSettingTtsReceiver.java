/*
 * Turns call notification on when a TTS-install-complete broadcast arrives. It checks the switch
 * item, saves the flag as true, broadcasts the call notify action, redraws the list and refreshes
 * the activity's states. A broadcast with any other action is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.viafly.settings.ui.CallSubSettingActivity;

/**
 * <li>类描述：TTS安装</li>
 */
public class CallSettingTtsReceiver extends BroadcastReceiver
{

    final CallSubSettingActivity activity;

    public CallSettingTtsReceiver(CallSubSettingActivity activity)
    {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        // if action is illegal, return
        if (intent.getAction() == null
                || !intent.getAction().equals("com.iflytek.android.viafly.news.ACTION_TTS_INSTALL_COMPLETE"))
        {
            // The null check comes first, so equals is never called on a null action.
            return;
        }


        // 设置页中来电通知表现内容项
        CallSubSettingActivity.getSwitchItem(activity).setChecked(true);
        // The switch view and the saved flag are set together, so the screen and the stored value
        // agree.
        FlySetting.getInstance().putBoolean("com.iflytek.viafly.auto_notify_call_setting", true);

        // 广播来电通知开启状态
        BroadcastSender broadcastSender = BroadcastSender.getInstance(context);
        broadcastSender.send("com.iflytek.android.viafly.news.CALL_NOTIFY_ACTION");
        CallSubSettingActivity.getListView(activity).invalidateViews();
        // refreshStates runs last, after the flag is saved and the list has been invalidated.
        CallSubSettingActivity.refreshStates(activity);
    }

}
