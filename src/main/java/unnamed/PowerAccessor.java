/*
 * Wraps a wake lock and a keyguard lock for one context, getting the PowerManager and
 * KeyguardManager in the constructor; subclasses only supply isScreenOn. Acquire, release and both
 * keyguard calls synchronize on one lock object, so scheduleRelease, which releases from a Timer
 * thread after a delay, cannot interleave with them. Each of these calls prints and swallows
 * exceptions.
 */
package unnamed;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

import java.util.Timer;

public abstract class PowerAccessor
{
  protected Context context;
  protected PowerManager.WakeLock wakeLock;
  protected KeyguardManager.KeyguardLock keyguardLock;
  protected PowerManager powerManager;
  protected KeyguardManager keyguardManager;
  protected final Object lock = new Object();
  /**
   * Set true only after acquire() succeeds and set false only when a held lock is released, so a
   * failed acquire leaves it unchanged.
   */
  protected boolean wakeLockHeld = false;

  public PowerAccessor(Context context)
  {
    this.context = context;
    if (this.powerManager == null)
      this.powerManager = ((PowerManager)this.context.getSystemService("power"));
    if (this.keyguardManager == null)
      this.keyguardManager = ((KeyguardManager)this.context.getSystemService("keyguard"));
  }

  public void acquireWakeLock(int flags, String tag)
  {
    Logger.d("ViaFly_PowerAccessor", "mWakeLock.acquire()");
    synchronized (this.lock)
    {
      try
      {
        // A lock that is still held is released and dropped first, so a second acquire does not
        // stack on the first.
        if ((this.wakeLock != null) && (this.wakeLock.isHeld()))
        {
          this.wakeLock.release();
          this.wakeLockHeld = false;
          this.wakeLock = null;
        }
        if (this.wakeLock == null)
          this.wakeLock = this.powerManager.newWakeLock(flags, tag);
        this.wakeLock.acquire();
        this.wakeLockHeld = true;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      return;
    }
  }

  public void disableKeyguard(String tag)
  {
    Logger.d("ViaFly_PowerAccessor", "mKeyGuardLock.disable()");
    synchronized (this.lock)
    {
      try
      {
        if (this.keyguardManager != null)
        {
          // The keyguard lock is created once, with the first tag given; later calls reuse it and
          // ignore their own tag.
          if (this.keyguardLock == null)
            this.keyguardLock = this.keyguardManager.newKeyguardLock(tag);
          this.keyguardLock.disableKeyguard();
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      return;
    }
  }

  public abstract boolean isScreenOn();

  public boolean isWakeLockHeld()
  {
    return this.wakeLockHeld;
  }

  public void releaseWakeLock()
  {
    Logger.d("ViaFly_PowerAccessor", "mWakeLock.release()");
    synchronized (this.lock)
    {
      try
      {
        if ((this.wakeLock != null) && (this.wakeLock.isHeld()))
        {
          this.wakeLock.release();
          this.wakeLockHeld = false;
          this.wakeLock = null;
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      return;
    }
  }

  public void reenableKeyguard()
  {
    Logger.d("ViaFly_PowerAccessor", "mKeyGuardLock.rennable()");
    synchronized (this.lock)
    {
      try
      {
        if (this.keyguardLock != null)
          this.keyguardLock.reenableKeyguard();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      return;
    }
  }

  public void scheduleRelease(long delay)
  {
    // Each call starts a new Timer; for example, scheduleRelease(3000) releases the wake lock
    // about 3 seconds later on that timer's thread.
    Timer timer = new Timer();
    ReleaseWakeLockTask task = new ReleaseWakeLockTask(this);
    timer.schedule(task, delay);
  }
}
