/*
 * Polls the activity's address-view progress from a Timer and stops that timer once the progress
 * is high enough.
 */
package unnamed;

import com.iflytek.viafly.surf_internet.ui.BrowserActivity;

import java.util.Timer;
import java.util.TimerTask;

public class BrowserTimeoutTask extends TimerTask
{

    public BrowserTimeoutTask(BrowserActivity browseractivity)
    {
        browserActivity = browseractivity;
    }

    public void run()
    {
        // Example: progress 12 posts message 1031 to the activity's handler and the timer keeps
        // running; progress 20 or more turns auto progress off, cancels the timer from inside its
        // own task and clears the stored reference.
        if (BrowserActivity.getAddressView(browserActivity).getProgress() < 20)
        {
            BrowserActivity.getHandler(browserActivity).sendEmptyMessage(1031);
            return;
        } else
        {
            BrowserActivity.setAutoProgress(browserActivity, false);
            BrowserActivity.getProgressTimer(browserActivity).cancel();
            BrowserActivity.setProgressTimer(browserActivity, (Timer) null);
            return;
        }
    }

    final BrowserActivity browserActivity;
}
