/*
 * Broadcast receiver bound to one NewsActivity that either closes it or moves its player into
 * InterruptState, depending on the intent action.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.viafly.news.ui.NewsActivity;

public class NewsInterruptReceiver extends BroadcastReceiver {
    final NewsActivity activity;

    public NewsInterruptReceiver(NewsActivity paramNewsActivity) {
        this.activity = paramNewsActivity;
    }

    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        Logger.d("ViaFly_NewsActivity", "------------------------->>> onReceive | enter interrput state");
        // getAction() must be non-null, since equals is called on it; the finish action closes the
        // activity and returns before any state change.
        if (paramIntent.getAction().equals("com.iflytek.viafly.FINISH_NEWS_ACTION")) {
            this.activity.finish();
            return;
        }
        if (paramIntent.getAction().equals("com.iflytek.android.viafly.news.sms.SMS_RECEIVE")) {
            Logger.d("ViaFly_NewsActivity", NewsActivity.getNewsModel(this.activity).toString());
            NewsActivity.setState(this.activity, InterruptState.getInstance(this.activity));
            NewsActivity.getState(this.activity).enter(null);
        }
        // Every other action, and the SMS action after its own branch, sets InterruptState through
        // the activity's static accessors and enters it; entering from PlayingState hands off to
        // PauseState.
        Logger.d("ViaFly_NewsActivity", NewsActivity.getNewsModel(this.activity).toString());
        NewsActivity.setState(this.activity, InterruptState.getInstance(this.activity));
        NewsActivity.getState(this.activity).enter(null);
    }
}
