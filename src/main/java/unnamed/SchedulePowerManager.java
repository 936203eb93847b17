/*
 * Singleton wrapper over a PowerAccessorProvider that controls the keyguard and a wake lock for
 * schedule alerts. setScreenBright acquires the wake lock only when the screen is off, and
 * setScreenDim releases it only if held. destroy drops the provider and the singleton.
 */
package unnamed;

import android.content.Context;

import com.iflytek.viafly.schedule.service.ScheduleService;

public class SchedulePowerManager {
    private static SchedulePowerManager instance;
    private PowerAccessorProvider lock;

    private SchedulePowerManager(Context paramContext) {
        this.lock = new PowerAccessorProvider(paramContext);
        Logger.log("Schedule_PowerManager", "------>> mPowerManager new ok!");
        // The constructor registers itself as the singleton, which is why getInstance can return
        // the new object without assigning it.
        instance = this;
    }

    public static SchedulePowerManager getInstance(Context paramContext) {
        return instance == null ? new SchedulePowerManager(paramContext) : instance;
    }

    /**
     * After destroy lock is null, so the screen methods on this same object throw
     * NullPointerException; getInstance then creates a new one.
     */
    public void destroy() {
        if (this.lock != null) {
            Logger.log("Schedule_PowerManager", "destroy()");
            this.lock = null;
            instance = null;
        }
    }

    public void setScreenLock(boolean paramBoolean) {
        // true re-enables the keyguard; false disables it with an empty tag.
        if (paramBoolean) {
            Logger.log("Schedule_PowerManager", "setScreenLock() | lock screen lock...");
            this.lock.getPowerAccessor().reenableKeyguard();
            return;
        }
        Logger.log("Schedule_PowerManager", "setScreenLock() | unlock screen lock...");
        this.lock.getPowerAccessor().disableKeyguard("");
    }

    public void setScreenBright() {
        if (!this.lock.getPowerAccessor().isScreenOn()) {
            Logger.log("Schedule_PowerManager", "setScreenBright() | set screen bright...");
            // FULL_WAKE_LOCK | ACQUIRE_CAUSES_WAKEUP | ON_AFTER_RELEASE
            this.lock.getPowerAccessor().acquireWakeLock(805306394, ScheduleService.class.getName());
            return;
        }
        Logger.log("Schedule_PowerManager", "setScreenBright() | screen has bright yet!");
    }

    public void setScreenDim() {
        if (this.lock.getPowerAccessor().isWakeLockHeld()) {
            Logger.log("Schedule_PowerManager", "setScreenDim() | set screen dim...");
            this.lock.getPowerAccessor().releaseWakeLock();
        }
    }

}
