package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.viafly.call.ui.AutoDialActivity;

/**
 * Bound to the creating thread's looper. what 1 updates the dial view, 2 dismisses it, and other
 * values are ignored.
 */
public class AutoDialHandler extends Handler
{
    final AutoDialActivity activity;

    public AutoDialHandler(AutoDialActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case 1:
                AutoDialActivity.getDialView(activity).update();
                break;
            case 2:
                AutoDialActivity.getDialView(activity).dismiss();
                break;
            default:
                break;
        }
    }
}
