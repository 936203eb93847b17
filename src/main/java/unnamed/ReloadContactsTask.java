/*
 * Run on its own low-priority thread. It rebuilds RecipientIdCache, then reloads recent calls and
 * pushes their names to ViaFlyApp.
 */
package unnamed;

import com.iflytek.viafly.sms.util.RecipientIdCache;

class ReloadContactsTask implements Runnable
{
    ReloadContactsTask(ContactManager manager)
    {
        this.owner = manager;
    }

    final ContactManager owner;

    @Override
    public void run()
    {
        RecipientIdCache.init(ContactManager.contextContact);
        owner.reloadContacts();
    }
}
