/*
 * Singleton wrapper around the system AudioManager that reads and sets stream volumes, ringer mode
 * and speakerphone state, logging most reads. The orientation-ring flag is not audio state but a
 * boolean kept in FlySetting, so FlySetting must be initialized before those two static methods
 * are used.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;

import com.iflytek.viafly.sms.transaction.SmsReceiverqq;

public class IflyAudioManager {
	private static IflyAudioManager instance = null;

	private static boolean orientationRingEnabled = false;

	private AudioManager audioManager;

	/**
	 * On SDK versions above 7 it registers SmsReceiverqq as the media-button receiver, so button
	 * presses are routed to that component.
	 */
	private IflyAudioManager(Context context)
	  {
	    this.audioManager = ((AudioManager)context.getSystemService("audio"));
	    if (HomeNewsUtil.getSdkVersion() > 7) {
	      ComponentName receiver = new ComponentName(context.getPackageName(), SmsReceiverqq.class.getName());
	      this.audioManager.registerMediaButtonEventReceiver(receiver);
	    }
	  }

	/**
	 * The first context passed is kept and later arguments are ignored. This method is not
	 * synchronized.
	 */
	public static IflyAudioManager getInstance(Context context)
	  {
	    if (instance == null)
	      instance = new IflyAudioManager(context);
	    return instance;
	  }

	  public static void setOrientationRing(boolean enabled)
	  {
	    FlySetting.getInstance().putBoolean("com.iflytek.viafly.IFLY_ORIENTATION_RING", enabled);
	  }

	  /**
	   * This key has no entry in FlySetting's default table, so it reads false until
	   * setOrientationRing has stored a value.
	   */
	  public static boolean isOrientationRing()
	  {
	    return FlySetting.getInstance().getBoolean("com.iflytek.viafly.IFLY_ORIENTATION_RING");
	  }

	  public int getStreamVolume(int streamType)
	  {
	    int i = this.audioManager.getStreamVolume(streamType);
	    Logger.d("ViaFly_IflyAudioManager", "stream type = " + streamType + " volume = " + i);
	    return i;
	  }

	  public void setStreamVolume(int streamType, int volume)
	  {
	    // Flag 0 changes the volume without showing the system volume UI or playing a sound.
	    this.audioManager.setStreamVolume(streamType, volume, 0);
	  }

	  public void setSpeakerphoneOn(boolean on)
	  {
	    this.audioManager.setSpeakerphoneOn(on);
	  }

	  public boolean isRingerNormal()
	  {
	    int i = this.audioManager.getRingerMode();
	    boolean isNormal = false;
	    // Mode 2 is AudioManager.RINGER_MODE_NORMAL, so both silent and vibrate count as not
	    // normal.
	    if (i == 2)
	      isNormal = true;
	    Logger.d("ViaFly_IflyAudioManager", "ringMode = " + i + ", isNormal = " + isNormal);
	    return isNormal;
	  }

	  public int getAudioMode()
	  {
	    return this.audioManager.getMode();
	  }

	  public int getStreamMaxVolume(int streamType)
	  {
		  int volume = this.audioManager.getStreamMaxVolume(streamType);
		  if (streamType == AudioManager.STREAM_VOICE_CALL)
		      Logger.d("ViaFly_IflyAudioManager", "max voice call volume = " + volume);
		    else if (streamType == AudioManager.STREAM_RING)
		      Logger.d("ViaFly_IflyAudioManager", "max ring volume = " + volume);
		    else
		      Logger.d("ViaFly_IflyAudioManager", "max other volume = " + volume);
		    return volume;
	  }

	  public void muteStream(int streamType)
	  {
	    // Sets volume 0 with no UI. The previous level is not saved, so restoring it is up to the
	    // caller.
	    this.audioManager.setStreamVolume(streamType, 0, 0);
	  }

	  public boolean isSpeakerphoneOn()
	  {
	    return this.audioManager.isSpeakerphoneOn();
	  }

	  public boolean isWiredHeadsetOn()
	  {
	    return this.audioManager.isWiredHeadsetOn();
	  }

	  public void setRingerSilent()
	  {
	    // Mode 0 is RINGER_MODE_SILENT; setRingerNormal below uses mode 2.
	    if (this.audioManager != null)
	      this.audioManager.setRingerMode(0);
	  }

	  public void setRingerNormal()
	  {
	    if (this.audioManager != null)
	      this.audioManager.setRingerMode(2);
	  }
}
