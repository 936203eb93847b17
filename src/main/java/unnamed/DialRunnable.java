/*
 * Runs on its own thread for one auto-dial. It posts message 1 to the activity's UI handler on
 * every poll during the first 3100 ms. After that it waits for dialing to be allowed and a number
 * to be present, then posts message 2, dials with the activity's SIM mode and broadcasts a finish
 * action. If the activity stops running first, it posts message 2 and ends without dialing. All
 * other state it reads belongs to the activity.
 */
package unnamed;

import com.iflytek.viafly.call.ui.AutoDialActivity;

/**
 * Background loop that animates the dial view, then dismisses it and dials once the wait period is
 * over and speech is not playing.
 */
public class DialRunnable implements Runnable
{
    final AutoDialActivity activity;
    
    public DialRunnable(AutoDialActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        // Fixed once per run, and every poll measures elapsed time from here, so each new run
        // starts the 3100 ms count again.
        long enterTime = System.currentTimeMillis();
        while (true)
        {
            long currentTime = System.currentTimeMillis();
            try
            {
                // Polls about every 23 ms. currentTime is read before the sleep, so each check
                // sees a time up to one sleep old.
                Thread.sleep(23);
                // Checked before the time test, so a stopped activity ends the loop without
                // dialing even after the animation period.
                if (!AutoDialActivity.getRunning(activity))
                {
                    AutoDialActivity.getUiHandler(activity).sendEmptyMessage(2);
                    return;
                }
                // 1500 + 1600 = 3100 ms from entry. Until then only the view updates; after that,
                // dialing waits for isDialStarted to be false.
                if (currentTime - enterTime < 1500 + 1600)
                {
                    // update dial view
                    AutoDialActivity.getUiHandler(activity).sendEmptyMessage(1);
                }
                else
                {
                    // dismiss UI, dial contact and broadcast finish; otherwise keep waiting
                    if (!AutoDialActivity.isDialStarted(activity) && AutoDialActivity.getNumber(activity) != null)
                    {
                        // With a null number, the loop keeps polling until getRunning turns false.
                        AutoDialActivity.getUiHandler(activity).sendEmptyMessage(2);
                        // Example: if isDialStarted stays true until 4000 ms, the dial happens at
                        // the first poll after it turns false, roughly one 23 ms sleep later.
                        AutoDialActivity.dialFor(activity,AutoDialActivity.getSimType(activity));
                        BroadcastSender.getInstance(activity.getApplicationContext())
                        .sendAction("com.iflytek.android.viafly.news.FINISH_CONTACT");
                        // Returning here makes the dial and the broadcast happen at most once per
                        // run.
                        return;
                    }
                }
            }
            catch (InterruptedException e)
            {
                // An interruption is only logged, and the loop continues.
                e.printStackTrace();
            }
        }
    }
}
