/*
 * Finishes the activity passed in on every broadcast it receives. The intent is not inspected, so
 * which broadcasts arrive depends only on the filter it is registered with.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 订购完成的广播到达时关闭订购提示界面.
 */
public class OrderTipFinishReceiver extends BroadcastReceiver {

    private final Activity activity;

    public OrderTipFinishReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
