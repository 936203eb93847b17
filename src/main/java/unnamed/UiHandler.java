package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.viafly.call.ui.AutoDialActivity;

/**
 * Bound to the creating thread's looper. what 1 advances the dial arc, 2 frees its bitmaps so it draws nothing, and other
 * values are ignored.
 */
public class UiHandler extends Handler
{
    final AutoDialActivity activity;

    public UiHandler(AutoDialActivity activity)
    {
        // The no-argument Handler constructor throws on a thread without a Looper.
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case 1:
                AutoDialActivity.getDialView(activity).advanceSweep();
                break;
            case 2:
                AutoDialActivity.getDialView(activity).recycleBitmaps();
                break;
            default:
                break;
        }
    }
}
