/*
 * Closes the contact activity when a FINISH_CONTACT broadcast arrives, the action string that
 * callContact sends after it dials. If the application reports speech active, it first posts
 * message 9 to the activity's speech handler, then calls finish. Other actions are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.android.viafly.news.ViaFlyApp;
import com.iflytek.viafly.ui.model.activity.BaseContactActivity;

public class FinishReceiver extends BroadcastReceiver
{
    final BaseContactActivity activity;
    
    /**
     * Reachable only through the public constructor.
     */
    private FinishReceiver(
            BaseContactActivity contactactivity)
    {
        activity = contactactivity;
    }
    
    // the token argument is not used
    public FinishReceiver(BaseContactActivity contactactivity,
            FinishReceiverToken token)
    {
        this(contactactivity);
    }
    
    public void onReceive(Context context, Intent intent)
    {
        if (intent
                .getAction()
                .equals(
                        "com.iflytek.android.viafly.news.FINISH_CONTACT"))
        {
            Logger.logDebug("ViaFly_BaseContactActivity",
                    "onReceive | FINISH_CONTACT ");
            if (ViaFlyApp.getInstance().isSpeechActive())
            {
                activity.mSpeechHandler.sendEmptyMessage(9);
            }
            activity.finish();
        }
    }
    
}
