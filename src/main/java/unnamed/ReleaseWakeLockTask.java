/*
 * Timer task that releases the given accessor's wake lock when it runs; scheduleRelease schedules
 * it.
 */
package unnamed;

import java.util.TimerTask;

class ReleaseWakeLockTask extends TimerTask
{
  final PowerAccessor accessor;

  ReleaseWakeLockTask(PowerAccessor accessor)
  {
    this.accessor = accessor;
  }

  @Override
  public void run()
  {
    this.accessor.releaseWakeLock();
  }
}
