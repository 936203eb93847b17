package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.viafly.contacts.ui.ContactsActivity;

public class ContactButtonReceiver extends BroadcastReceiver
{
    public ContactButtonReceiver(ContactsActivity activity)
    {
        this.activity = activity;
    }
    final ContactsActivity activity;
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Any other action is ignored; a null action throws.
        if (intent.getAction().equals("com.iflytek.android.viafly.news.CONTACT_BTN_CLICK"))
        {
            BroadcastSender.getInstance(ContactsActivity.getActivityContext(activity)).send("com.iflytek.android.viafly.news.FINISH_CONTACT");
        }
    }
}
