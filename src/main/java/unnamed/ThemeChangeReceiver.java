/*
 * Broadcast receiver tied to a SettingSkinActivity. The install-complete action reloads the skin
 * list through the activity's adapter. theme_has_changed, sent after a skin is applied or the skin
 * in use is deleted, makes the activity reload its skin. The two actions are checked
 * independently.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.viafly.settings.skin.SettingSkinActivity;

public class ThemeChangeReceiver extends BroadcastReceiver {
    final SettingSkinActivity activity;
    
   public ThemeChangeReceiver(SettingSkinActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onReceive(final Context context, final Intent intent) {
        if ("com.iflytek.android.viafly.news.ACTION_THEME_INSTALL_COMPLETE".equals(intent
                .getAction())) {
        	SettingSkinActivity.getAdapter(activity).refresh();
        }
        if ("theme_has_changed".equals(intent.getAction())) {
            SettingSkinActivity.reloadSkin(activity);
        }

    }

}
