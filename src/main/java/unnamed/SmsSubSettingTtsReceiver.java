/*
 * Switches SMS notification on once a TTS-install-complete broadcast arrives. The notify item is
 * checked and enabled, the flag is saved as true and the SMS notify action is broadcast. The
 * item's title colour is then loaded from the theme and the list is redrawn. Broadcasts with any
 * other action, or none, return at once.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.viafly.settings.ui.SmsSubSettingActivity;
import com.iflytek.viafly.skin.ThemeManager;

/**
 * <li>类描述：TTS安装</li>
 */
public class SmsSubSettingTtsReceiver extends BroadcastReceiver
{

    final SmsSubSettingActivity activity;

    public SmsSubSettingTtsReceiver(SmsSubSettingActivity activity)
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
                || !intent.getAction()
                .equals("com.iflytek.android.viafly.news.ACTION_TTS_INSTALL_COMPLETE"))
        {
            // The null check comes first, so equals is never called on a null action.
            return;
        }

        // 设置页中短信通知表现内容项
        SmsSubSettingActivity.getNotifyItem(activity).setChecked(true);
        // The item is both checked and enabled before the list is redrawn.
        SmsSubSettingActivity.getNotifyItem(activity).setEnabled(true);
        FlySetting.getInstance().putBoolean("com.iflytek.viafly.auto_notify_sms", true);

        // 广播短信通知开启状态
        BroadcastSender broadcastSender = BroadcastSender.getInstance(context);
        broadcastSender.send("com.iflytek.android.viafly.news.SMS_NOTIFY_ACTION");
        // The title colour comes from the theme's xpreference_title entry and is set before
        // invalidateViews, so the redraw shows it.
        SmsSubSettingActivity.getNotifyItem(activity).setTitleColor(
                ThemeManager.getInstance().loadColor("xpreference_title", 0));
        SmsSubSettingActivity.getListView(activity).invalidateViews();
    }
}
