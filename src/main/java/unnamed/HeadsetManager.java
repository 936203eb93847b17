/*
 * A process-wide singleton holding headset key state: key up, long press, press type, and press
 * start and end times, along with playing and enabled flags that other headset classes set and
 * read. It also has helpers that query system services through the stored Context. setContext must
 * run before sendPressAction or any query helper, because each of them dereferences context. The
 * helpers report the call state, the keyguard state, and which activity or package is at the top
 * of the running-task list. isAllowedAppTop checks against a list that startWatching creates and
 * hands to a background loader.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.iflytek.client.headset.HeadsetService;
import com.iflytek.util.log.Logging;
import com.iflytek.viafly.news.ui.NewsActivity;

import java.util.ArrayList;
import java.util.List;

public class HeadsetManager
{
	
	private String logTag = "HeadsetManager------->";
	
	private static HeadsetManager instance = null;
	
	private Intent intent;
	
	private KeyguardManager keyguardManager;
	private KeyguardManager.KeyguardLock keyguardLock;
	
	private SpeechHandler listener;
	
	private boolean keyUp = false;
	
	private boolean longPress = false;
	
	private boolean headsetEnabled = true;
	
	private int pressType;
	
	private long startTime;
	
	private long endTime;
	
	private boolean initialized = true;
	
	private boolean playing = false;
	
	private ActivityManager activityManager;
	
	Context context;
	
	private HeadsetManager()
	{
		
	}
	
	/**
	 * Created lazily on the first call and reused after that.
	 */
	public static HeadsetManager getInstance()
	{
		if (instance == null)
		{
			instance = new HeadsetManager();
		}
		return instance;
	}
	
	public void setPressType(int type)
	{
		this.pressType = type;
	}
	
	public void setStartTime(long startTime)
	{
		this.startTime = startTime;
	}
	
	public void setContext(Context context)
	{
		this.context = context;
	}
	
	/**
	 * Starts HeadsetService with the action stored under the extra key PRESSACTION.
	 */
	public void sendPressAction(String action)
	{
		Bundle bundle = new Bundle();
		bundle.putString("PRESSACTION", action);
		Intent intent = new Intent(context, HeadsetService.class);
		intent.putExtras(bundle);
		context.startService(intent);
	}
	
	public void setListenerAndIntent(SpeechHandler listener, Intent intent)
	{
		this.listener = listener;
		this.intent = intent;
	}
	
	public void setKeyUp(boolean isKeyUp)
	{
		keyUp = isKeyUp;
	}
	
	public void setEndTime(long endTime)
	{
		this.endTime = endTime;
	}
	
	public void setPlaying(boolean isPlaying)
	{
		this.playing = isPlaying;
	}
	
	public boolean isKeyUp()
	{
		return keyUp;
	}
	
	public int getPressType()
	{
		return pressType;
	}
	
	public void setHeadsetEnabled(boolean headsetEnabled)
	{
		this.headsetEnabled = headsetEnabled;
	}
	
	public boolean isHeadsetEnabled()
	{
		return headsetEnabled;
	}
	
	public void setLongPress(boolean longPress)
	{
		this.longPress = longPress;
	}
	
	public boolean isLongPress()
	{
		return longPress;
	}
	
	/**
	 * The difference between the two stored times, in whatever unit callers pass. For example, a
	 * start of 1000 and an end of 1800 give 800; while neither is set, both fields are 0.
	 */
	public long getDuration()
	{
		return endTime - startTime;
	}
	
	public boolean isCallIdle()
	{
		TelephonyManager telMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// True only when the phone reports CALL_STATE_IDLE, meaning no call is ringing or active.
		return telMgr.getCallState() == TelephonyManager.CALL_STATE_IDLE;
	}
	
	public void restoreKeyguard()
	{
		// The keyguard is touched only when keyguardLock is non-null; the log line is written in
		// either case.
		if (keyguardLock != null)
		{
			keyguardLock.reenableKeyguard();
		}
		Logger.d(logTag, "reenableKeyguard");
	}
	
	public boolean isKeyguardLocked()
	{
		boolean lockState = false;
		// KeyguardManager is looked up on every call and stored in the field. Locked here means
		// restricted input mode.
		keyguardManager = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		if (keyguardManager.inKeyguardRestrictedInputMode())
		{
			Logger.d(logTag, "lockState = OnLock");
			lockState = true;
		}
		else
		{
			Logger.d(logTag, "lockState = UnLock");
		}
		return lockState;
	}
	
	public boolean isNewsActivityTop()
	{
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is requested; a null or empty list yields false.
		List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
		if (runningTasks != null && runningTasks.size() > 0)
		{
			final String runClass = runningTasks.get(0).topActivity
					.getClassName();
			Logging.d(logTag, "runClass " + runClass);
			if (NewsActivity.class.getName().equals(runClass))
			{
				Logger.d(logTag, "runClass is NewsActivity");
				return true;
			}
		}
		return false;
	}
	
	List allowedPackages;
	
	public void startWatching()
	{
		allowedPackages = new ArrayList();
		// 在后台线程中填充包名列表
		new Thread(new PackageListLoader(this)).start();
	}
	
	public boolean isAllowedAppTop()
	{
		// ActivityManager is looked up once and then cached in the field.
		if (null == activityManager)
		{
			activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
		}
		List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
		ComponentName componetName = runningTasks.get(0).topActivity;
		// Empty until startWatching has run (the headset service starts it).
		if (allowedPackages != null && allowedPackages.contains(componetName.getPackageName()))
		{
			return true;
		}
		return false;
	}
	
	public boolean isViaFlyForeground()
	{
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
		if (tasks != null && tasks.size() > 0)
		{
			// Unlike isNewsActivityTop, this reads the task's base activity. It is true whenever
			// that package's task is frontmost, even if another activity sits on top of it.
			final String runPackage = tasks.get(0).baseActivity
					.getPackageName();
			Logging.d(logTag, "runPackage " + runPackage);
			if ("com.iflytek.android.viafly.news".equals(runPackage))
			{
				Logger.d(logTag, "viafly has launched");
				return true;
			}
		}
		return false;
	}
	
}
