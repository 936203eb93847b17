/*
 * Posted to the manager's worker handler, so syncContactNames runs off the caller's thread.
 */
package unnamed;

class SyncNamesTask implements Runnable
{
    SyncNamesTask(ContactManager manager)
    {
        this.owner = manager;
    }

    final ContactManager owner;
    @Override
    public void run()
    {
        owner.syncContactNames();
    }
    
}
