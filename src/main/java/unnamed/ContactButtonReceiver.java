/*
 * Turns a contact-button-click broadcast into a finish-contact broadcast sent through
 * BroadcastSender.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


public class ContactButtonReceiver extends BroadcastReceiver
{
    public ContactButtonReceiver(Context activity)
    {
        this.activity = activity;
    }
    /**
     * This stored context, not the one passed to onReceive, is handed to
     * BroadcastSender.getInstance.
     */
    final Context activity;
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Any other action is ignored.
        if (intent.getAction().equals("com.iflytek.android.viafly.news.CONTACT_BTN_CLICK"))
        {
            BroadcastSender.getInstance(activity).send("com.iflytek.android.viafly.news.FINISH_CONTACT");
        }
    }
}
