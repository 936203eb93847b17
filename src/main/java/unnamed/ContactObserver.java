/*
 * Handles contact-database changes on the thread of the handler it was given. At most one change
 * per five seconds, measured by manager.lastContactChange, triggers a name resync, a recent-call
 * reload and a RecipientIdCache re-initialization with the manager's static context.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.iflytek.viafly.sms.util.RecipientIdCache;

/**
 * 联系人变化观察者
 */
class ContactObserver extends ContentObserver
{

    public ContactObserver(ContactManager manager,Handler handler)
    {
        super(handler);
        this.manager = manager;
    }
    
    final private ContactManager manager;

    @Override
    public void onChange(boolean selfChange)
    {
        Logger.d(ContactManager.TAG, "ContactObserver_Contact| onChange");
        
        // 5秒内的重复通知不处理
        long now = System.currentTimeMillis();
        if (now - manager.lastContactChange < 5000)
        {
            Logger.d(ContactManager.TAG, "onChange too much");
        }
        else
        {
            manager.lastContactChange = now;
            // Names are synced first because that rebuilds the SIM contact items, which the
            // recent-contact lookups in reloadContacts fall back on.
            manager.syncContactNames();
            manager.reloadContacts();
            
            // Runs after the reload, so the recipient cache is rebuilt from the same contact
            // state.
            RecipientIdCache.init(ContactManager.contextContact);
        }
    }

}
