/*
 * Plays notification tones and looping alarm-stream tones through one static MediaPlayer, and
 * drives the vibrator. The play methods do nothing while the app is recording or when the URI is
 * null or "silent". Otherwise, under the lock, they stop any current tone and prepare the shared
 * player from the URI. The completion and error listeners release that same static player.
 * remindRinging records that a looping remind tone is active, so stopRemindRingTone stops only
 * that kind.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.iflytek.android.viafly.news.ViaFlyApp;

import java.io.IOException;

public class RingToneManager
{
  private static RingToneManager instance = null;

  private static Context context = null;

  private static Vibrator vibrator = null;

  /**
   * Package-visible so the two listener classes can release it. Null means a new player is created
   * on the next start.
   */
  static MediaPlayer player = null;

  private static AudioManager audioManager = null;

  /**
   * Guards both stop and start. Java monitors are reentrant, so stopRingTone can take the lock
   * again while playRingTone already holds it.
   */
  private Object lock = new Object();

  private boolean remindRinging = false;

  MediaPlayer.OnCompletionListener completionListener = new RingToneCompletionListener(this);

  MediaPlayer.OnErrorListener errorListener = new RingToneErrorListener(this);

  private RingToneManager(Context appContext)
  {
    context = appContext;
    vibrator = (Vibrator)context.getSystemService("vibrator");
    audioManager = (AudioManager)appContext.getSystemService("audio");
  }

  /**
   * The first context is stored in static fields and later arguments are ignored.
   */
  public static RingToneManager getInstance(Context appContext)
  {
    if (instance == null)
      instance = new RingToneManager(appContext);
    return instance;
  }

  // Plays only when the ringer is in normal mode.
  private void startRingTone(String uri)
    throws IOException
  {
    stopRingTone();
    if (2 == audioManager.getRingerMode())
    {
      if (player == null)
        player = new MediaPlayer();
      player.reset();
      player.setDataSource(uri);
      player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
      player.prepare();
      player.setOnCompletionListener(this.completionListener);
      player.setOnErrorListener(this.errorListener);
      player.start();
    }
  }

  private void startRemindRingTone(String uri)
    throws IOException
  {
    Logger.d("ViaFly_RingToneManager", "playRemindRingTone()");
    stopRingTone();
    if (player == null)
      player = new MediaPlayer();
    player.reset();
    player.setDataSource(uri);
    // Uses the alarm stream, whose volume is separate from the notification stream used by
    // startRingTone. Unlike startRingTone, it skips the ringer-mode check.
    player.setAudioStreamType(AudioManager.STREAM_ALARM);
    // Looping means onCompletion does not fire, so remindRinging stays true until stopRingTone
    // clears it.
    player.setLooping(true);
    player.prepare();
    player.setOnCompletionListener(this.completionListener);
    player.setOnErrorListener(this.errorListener);
    player.start();
    this.remindRinging = true;
  }

  public void stopRingTone()
  {
    // Does nothing if the player exists but is paused or has finished; in that case remindRinging
    // also stays as it is.
    if ((player != null) && (player.isPlaying()))
    {
      Logger.d("ViaFly_RingToneManager", "stopRingTone()");
      synchronized (this.lock)
      {
        try
        {
          player.stop();
          // The reference is dropped after stop, so the next start builds a new MediaPlayer.
          player = null;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        if (this.remindRinging)
          this.remindRinging = false;
        return;
      }
    }
  }

  public void playRingTone(String uri)
  {
    if (ViaFlyApp.getInstance().isRecording())
    {
      Logger.d("ViaFly_RingToneManager", "is recording");
      return;
    }
    // "silent" is the marker for no tone. Either guard returns before the lock is taken.
    if ((uri == null) || (uri.equals("silent")))
    {
      Logger.d("ViaFly_RingToneManager", "uri is null or silent");
      return;
    }
    synchronized (this.lock)
    {
      try
      {
        startRingTone(uri);
        return;
      }
      catch (IllegalArgumentException e)
      {
        e.printStackTrace();
        return;
      }
      catch (IllegalStateException e)
      {
        e.printStackTrace();
        return;
      }
      catch (IOException e)
      {
        // Exceptions from setDataSource or prepare are only logged, so a bad URI plays nothing and
        // the call returns normally.
        e.printStackTrace();
      }
    }
  }

  /**
   * Following the Vibrator API, repeat is the index in pattern to loop from, or -1 to play the
   * pattern once.
   */
  public void vibratePattern(long[] pattern, int repeat)
  {
    if (vibrator != null)
      vibrator.vibrate(pattern, repeat);
  }

  public void initDefaultRingtone()
  {
    // Type 4 is RingtoneManager.TYPE_ALARM. The default is stored only when no remind ring has
    // been saved, so an existing choice is kept.
    Uri defaultUri = RingtoneManager.getDefaultUri(4);
    if ((FlySetting.getInstance().getString("com.iflytek.viafly.IFLY_REMIND_RING") == null) && (defaultUri != null))
      FlySetting.getInstance().putString("com.iflytek.viafly.IFLY_REMIND_RING", defaultUri.toString());
  }

  public void playRemindRingTone(String uri)
  {
    if (ViaFlyApp.getInstance().isRecording())
    {
      Logger.d("ViaFly_RingToneManager", "is recording");
      return;
    }
    if ((uri == null) || (uri.equals("silent")))
    {
      Logger.d("ViaFly_RingToneManager", "uri is null or silent");
      return;
    }
    synchronized (this.lock)
    {
      try
      {
        startRemindRingTone(uri);
        return;
      }
      catch (IllegalArgumentException e)
      {
        e.printStackTrace();
        return;
      }
      catch (IllegalStateException e)
      {
        e.printStackTrace();
        return;
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
  }

  public boolean isPlaying()
  {
    if (player != null)
      return player.isPlaying();
    return false;
  }

  public void stopRemindRingTone()
  {
    if (this.remindRinging)
    {
      Logger.d("ViaFly_RingToneManager", "stopPlayRemindRingTone()");
      stopRingTone();
    }
  }

  public void vibrate()
  {
    // Vibrates once for 1000 ms; cancelVibrate stops it early.
    if (vibrator != null)
      vibrator.vibrate(1000L);
  }

  public void cancelVibrate()
  {
    if (vibrator != null)
      vibrator.cancel();
  }
}
