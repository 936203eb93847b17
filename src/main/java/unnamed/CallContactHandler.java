/*
 * Runs contact-list refreshes for CallContactActivity on the handler's thread. A what-1 message
 * carries an Intent that is applied through filterIntent. The handler then swaps the plain list
 * for the expandable list, resets the view to the top and expands it. If the activity is in
 * auto-dial mode, it finally starts auto-dial for the stored name and number.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.iflytek.viafly.call.ui.CallContactActivity;

public class CallContactHandler extends Handler
{
    final CallContactActivity activity;
    
    public CallContactHandler(CallContactActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                Logger.logDebug("ViaFly_BaseContactActivity","NOTIFY_LIST_MESSAGE");
                Intent intent = (Intent) msg.obj;
                
                // The plain list is hidden and progress is shown before filterIntent runs. Once it
                // returns, the expandable list replaces both.
                CallContactActivity.getListView(activity).setVisibility(View.GONE);
                CallContactActivity.getProgressLayout(activity).setVisibility(View.VISIBLE);
                activity.filterIntent(intent);
                CallContactActivity.getExpandableListView(activity).setVisibility(View.VISIBLE);
                CallContactActivity.getLoadingLayout(activity).setVisibility(View.GONE);
                CallContactActivity.getExpandableAdapter(activity).notifyDataSetChanged();
                // Scrolls back to the first entry after the data changes, then expands the groups.
                CallContactActivity.getContactListView(activity).setSelection(0);
                CallContactActivity.expandList(activity);

                // Auto-dial starts only after the list is refreshed. It uses the name and number
                // held on the activity, and the first and last arguments are passed as null.
                if (activity.autoDial)
                {
                    CallContactActivity.startAutoDialFor(activity,null,
                            CallContactActivity.getAutoDialNameOf(activity),
                            CallContactActivity.getAutoDialNumberOf(activity),null);
                }
                break;
            default:
                break;
        }
    }
}
