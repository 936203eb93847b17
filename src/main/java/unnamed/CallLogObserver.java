/*
 * Reloads recent contacts through the shared ContactManager when the call log changes. The
 * timestamp of the last handled change is kept on that manager, so notifications within five
 * seconds of it are dropped.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 通话记录变化观察者
 */
class CallLogObserver extends ContentObserver
{

    public CallLogObserver(ContactManager manager,Handler handler)
    {
        super(handler);
        this.manager = manager;
    }
    final ContactManager manager;
    
    @Override
    public void onChange(boolean selfChange)
    {
        
        Logger.d(ContactManager.TAG, "CallLogObserver | onChange");
        
        // 5秒内的重复通知不处理
        long now = System.currentTimeMillis();
        if (now - manager.lastCallLogChange < 5000)
        {
            Logger.d(ContactManager.TAG, "onChange too much");
        }
        else
        {
            // The timestamp is stored before reloading, so the five-second window is measured from
            // when handling starts.
            manager.lastCallLogChange = now;
            manager.reloadContacts();
        }
        
    }
    
}
