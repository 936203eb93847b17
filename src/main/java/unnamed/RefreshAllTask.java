/*
 * Full refresh run on the manager's worker thread. Names are synced before the recent-call reload
 * so that the SIM items it falls back on are current. RecipientIdCache is then rebuilt and
 * conversation info is queried with 10.
 */
package unnamed;

import com.iflytek.viafly.sms.util.IflySmsManager;
import com.iflytek.viafly.sms.util.RecipientIdCache;

class RefreshAllTask implements Runnable
{
    RefreshAllTask(ContactManager manager)
    {
        this.owner = manager;
    }
    final ContactManager owner;
    
    @Override
    public void run()
    {
        owner.syncContactNames();
        owner.reloadContacts();
        RecipientIdCache.init(ContactManager.contextContact);
        IflySmsManager smsmanager = IflySmsManager.getInstance();
        smsmanager.queryConversationInfo(10);
    }
}
