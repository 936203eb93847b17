/*
 * TimerTask that calls the owner's advanceFrame on each tick, running on the Timer's thread, not
 * the UI thread.
 */
package unnamed;

import java.util.TimerTask;

class PollTimerTask extends TimerTask {
    final ReplayShareController owner;

    PollTimerTask(ReplayShareController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.advanceFrame();
    }
}
