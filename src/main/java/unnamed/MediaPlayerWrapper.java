/*
 * Wraps one Android MediaPlayer behind a static instance. prepareAsset and prepareFromPath reset
 * the player, set a source, prepare it synchronously on the calling thread, and attach the
 * completion and error listeners, recording success in prepared. start, pause, stop and setLooping
 * act only while the static instance is set, and release stops and frees the player. Most methods
 * serialize on a single lock. The listener classes forward events to the registered callback, and
 * completion or error also release the wrapper.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import com.iflytek.util.log.Logging;

import java.io.IOException;

/**
 * Lazily created singleton around one MediaPlayer; release clears the instance so the next
 * getInstance builds a new player.
 */
public class MediaPlayerWrapper
{
	
	private static MediaPlayerWrapper instance = null;
	
	private static Context appContext;
	
	private android.media.MediaPlayer player;
	
	MediaPlayerCallback callback;
	
	private Object lock = new Object();
	
	

	private MediaPlayerWrapper()
	{
		player = new android.media.MediaPlayer();
	}
	
	public static MediaPlayerWrapper getInstance()
	{
		if (instance == null)
		{
			instance = new MediaPlayerWrapper();
		}
		return instance;
	}
	
	/**
	 * Does nothing, including leaving the context unset, if an instance already exists. It
	 * therefore has to run before the first getInstance for appContext to be stored.
	 */
	public static void initialize(Context context)
	{
		if (instance == null)
		{
			instance = new MediaPlayerWrapper();
			appContext = context;
		}
	}
	
	/**
	 * Each wrapper builds its own listeners, each holding a reference back to it, so events act on
	 * the wrapper whose player fired them.
	 */
	MediaCompletionListener completionListener = new MediaCompletionListener(this);
	
	MediaPreparedListener preparedListener = new MediaPreparedListener(this);
	
	MediaErrorListener errorListener = new MediaErrorListener(this);
	
	/**
	 * Written by the prepare methods, by stop and by the error listener; isPrepared reads it
	 * without the lock.
	 */
	boolean prepared = false;
	
	public void prepareAsset(AssetFileDescriptor afd)
	{
		synchronized (lock)
		{
			try
			{
				player.reset();
				// prepare() below blocks until the player is ready, so no prepared listener is
				// attached and onPrepared is not delivered for these loads.
				player.setOnPreparedListener(null);
				player.setDataSource(afd.getFileDescriptor(),
						afd.getStartOffset(), afd.getLength());
				player.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
				player.prepare();
				
			}
			catch (IOException e)
			{
				e.printStackTrace();
				// Any failure, including one from a player that was already released, leaves
				// prepared false and returns before the listeners are attached.
				prepared = false;
				return;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				prepared = false;
				return;
			}
			// Reached only when prepare succeeded.
			player.setOnCompletionListener(completionListener);
			player.setOnErrorListener(errorListener);
			prepared = true;
		}
	}
	
	public void setCallback(MediaPlayerCallback callback)
	{
		this.callback = callback;
	}
	
	public void prepareFromPath(String path)
	{
		synchronized (lock)
		{
			try
			{
				player.reset();
				player.setOnPreparedListener(null);
				// Content and Android resource URIs need a Context, which comes from appContext;
				// any other string goes to setDataSource as a path or URL.
				if (path.startsWith("content://")
						|| path.startsWith("android.resource://"))
				{
					player.setDataSource(appContext, Uri.parse(path));
				}
				else
				{
					player.setDataSource(path);
				}
				player.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
				player.prepare();
				
			}
			catch (IOException e)
			{
				// Unlike prepareAsset, this method does not print failures.
				prepared = false;
				return;
			}
			catch (Exception e)
			{
				prepared = false;
				return;
			}
			player.setOnCompletionListener(completionListener);
			player.setOnErrorListener(errorListener);
			prepared = true;
		}
	}
	
	public void setLooping(boolean looping)
	{
		synchronized (lock)
		{
			// The check is on the static instance, so after release these calls become no-ops.
			if (instance != null)
			{
				try
				{
					player.setLooping(looping);
				}
				catch (Exception e)
				{
					Logging.d("IflyMediaPlayer", "setLooping error");
					// A failing setLooping releases the whole wrapper, not just the looping
					// setting.
					release();
				}
			}
		}
	}
	
	public boolean isPrepared()
	{
		return prepared;
	}
	
	public void start()
	{
		synchronized (lock)
		{
			if (instance != null)
			{
				try
				{
					player.start();
				}
				catch (Exception e)
				{
					Logging.d("IflyMediaPlayer", "start error");
					// A failing start also releases the whole wrapper.
					release();
				}
			}
		}
	}
	
	public void stop()
	{
		Logging.d("IflyMediaPlayer", "---------------->> stop()");
		synchronized (lock)
		{
			if (instance != null)
			{
				try
				{
					// Errors from stop are only logged. prepared is cleared either way, so a later
					// start needs a new prepare.
					player.stop();
				}
				catch (Exception e)
				{
					Logging.d("IflyMediaPlayer", "stop error");
				}
				prepared = false;
			}
		}
	}
	
	public void release()
	{
		Logging.d("IflyMediaPlayer", "---------------->> release()");
		synchronized (lock)
		{
			if (instance != null)
			{
				try
				{
					// stop takes the same lock again, which Java allows because its monitors are
					// reentrant. If player.release throws, instance stays set.
					stop();
					player.release();
					instance = null;
				}
				catch (Exception e)
				{
					Logging.d("IflyMediaPlayer", "stop error");
				}
			}
		}
	}
	
	public void pause()
	{
		synchronized (lock)
		{
			try
			{
				// Pausing is skipped when the player is not playing.
				if (instance != null && player.isPlaying())
				{
					player.pause();
				}
			}
			catch (Exception e)
			{
				Logging.d("IflyMediaPlayer", "stop error");
			}
		}
	}
	
	public boolean isPlaying()
	{
		synchronized (lock)
		{
			try
			{
				// Returns false after release, and also when isPlaying throws, for example in an
				// invalid player state.
				if (instance == null)
				{
					return false;
				}
				return player.isPlaying();
			}
			catch (Exception e)
			{
				Logging.d("IflyMediaPlayer", "stop error");
			}
			return false;
		}
	}
	
}
