/*
 * Refreshes a ContactsActivity's contact list when it receives message 1. It hides the plain list
 * and shows progress, lets the activity filter with the Intent carried in msg.obj, then shows the
 * expandable list, hides the progress container, notifies the adapter, scrolls to the top and
 * expands the groups. The no-argument super() binds to the constructing thread's Looper, so it
 * must be created on a thread that has one, and the views are only touched from that thread.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.iflytek.viafly.contacts.ui.ContactsActivity;

public class ContactsHandler extends Handler
{
    private static final String TAG = "ViaFly_BaseContactActivity";
    
    private static final int NOTIFY_LIST_MESSAGE = 1;
    
    public ContactsHandler(ContactsActivity activity)
    {
        super();
        this.activity = activity;
    }
    final ContactsActivity activity;
    
    @Override
    public void handleMessage(Message msg)
    {
        
        // Messages with any other what value are ignored.
        switch (msg.what)
        {
            
            // 列表数据变更通知，刷新列表
            case NOTIFY_LIST_MESSAGE:
            {
                
                Logger.d(TAG, "NOTIFY_LIST_MESSAGE");
                
                // obj must be an Intent, or this cast throws.
                Intent intent = (Intent) msg.obj;
                ContactsActivity.getContactListView(activity).setVisibility(View.GONE);
                ContactsActivity.getProgressLayout(activity).setVisibility(View.VISIBLE);
                
                // 更新列表数据
                activity.filterIntent(intent);
                
                // 刷新联系人列表
                ContactsActivity.getContactExpandableList(activity).setVisibility(View.VISIBLE);
                ContactsActivity.getProgressContainer(activity).setVisibility(View.GONE);
                ContactsActivity.getExpandableAdapter(activity).notifyDataSetChanged();
                ContactsActivity.getContactListWidget(activity).setSelection(0);
                
                // 展开列表
                ContactsActivity.expandListViewOf(activity);
                
                break;
                
            }
            
            default:
                break;
            
        }
        
    }
}
