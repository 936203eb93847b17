/*
 * Plays 16 kHz mono 16-bit PCM byte arrays through a streaming AudioTrack. The constructor builds
 * the track on the given stream type. playAudio rebuilds the track on the music stream if it is
 * missing or its format differs, starts playback if needed, and writes the data in chunks of up to
 * 2000 bytes. stop sets a flag that the write loop checks between chunks, then flushes and stops
 * the track. release frees the track under the same lock that playAudio holds while writing, so a
 * release waits for the current write loop to finish.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.iflytek.util.log.Logging;

public class AudioPlayer
{
	
	private static final String TAG = "AudioPlayer";
	
	private AudioTrack audioTrack = null;
	
	private int bufferSize;
	
	private static final int sampleRateInHz = 16000;
	
	private static final int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	
	private static final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	
	private int streamType = AudioManager.STREAM_MUSIC;
	
	private boolean stopped = false;
	
	private Object lock = new Object();

	public AudioPlayer(int type)
	{
		createTrack(type);
	}
	
	private void createTrack(int streamtype)
	{
		this.streamType = streamtype;
		
		// The track buffer is four times the platform minimum. bufferSize keeps the minimum
		// itself, which is also the size of the silent block written when playback is stopped.
		bufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig,
				audioFormat);
		// Frees an existing track before replacing it, so that only one native track is held.
		if (audioTrack != null)
		{
			release();
		}
		audioTrack = new AudioTrack(streamType, sampleRateInHz, channelConfig,
				audioFormat, bufferSize * 4, AudioTrack.MODE_STREAM);
		if (audioTrack != null)
		{
			Logging.d(TAG, "AudioTrack create ok buffer = " + (bufferSize * 4));
		}
	}
	
	private void checkTrack()
	{
		// A null track, such as one left after release, is rebuilt. So is a track whose rate,
		// encoding or channel setting differs from the constants. The rebuild always uses
		// STREAM_MUSIC, not the stream type given to the constructor.
		if (audioTrack == null
				|| sampleRateInHz != audioTrack.getSampleRate()
				|| audioFormat != audioTrack.getAudioFormat()
				|| channelConfig != audioTrack.getChannelConfiguration())
		{
			Logging.d(TAG, "prepAudioPlayer | create");
			release();
			createTrack(AudioManager.STREAM_MUSIC);
		}
	}
	
	public int getStreamType()
	{
		// Returns 0 when no track exists.
		return audioTrack != null ? audioTrack.getStreamType() : 0;
	}
	
	public void playAudio(int type, byte[] u8audio)
	{
		checkTrack();
		if (audioTrack == null)
		{
			Logging.e(TAG, "play mAudio null");
			return;
		}
		if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED)
		{
			Logging.e(TAG, "play mAudio STATE_INITIALIZED");
			return;
		}
		// Clears the flag left by an earlier stop so that this call plays; a stop arriving after
		// this point ends the loop at its next check.
		stopped = false;
		// Java zero-fills new arrays, so this is a silent block of the minimum buffer size,
		// written once if playback is stopped mid-data.
		byte[] array = new byte[bufferSize];
		synchronized (lock)
		{
			try
			{
				if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING)
				{
					if (!stopped)
					{
						Logging.e(TAG, " play mAudio not PLAYSTATE_PLAYING");
						audioTrack.play();
					}
				}
				int index = 0;
				// For 4500 bytes, the loop writes 2000, 2000 and then 500 bytes, at offsets 0,
				// 2000 and 4000.
				while (index < u8audio.length)
				{
					if (stopped)
					{
						Logging.e(TAG, "play but Aisound is stopped.");
						audioTrack.write(array, 0, array.length);
						break;
					}
					int writesize = 2000;
					if ((u8audio.length - index) < 2000)
					{
						writesize = u8audio.length - index;
					}
					if (stopped)
					{
						Logging.e(TAG, "play but Aisound is stopped.");
						audioTrack.write(array, 0, array.length);
						break;
					}
					int ret = audioTrack.write(u8audio, index, writesize);
					// A failed write is only logged; the index still advances, so that chunk is
					// skipped rather than retried.
					if (ret <= 0)
					{
						Logging.e(TAG, " mAudio write data ret =" + ret);
					}
					index += writesize;
				}
			}
			catch (Exception e)
			{
				Logging.e(TAG, e.toString());
			}
		}
	}
	
	/**
	 * 播放停止
	 */
	public void release()
	{
		synchronized (lock)
		{
			if (audioTrack != null)
			{
				if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
				{
					audioTrack.stop();
				}
				audioTrack.release();
				audioTrack = null;
			}
		}
	}
	
	/**
	 * 停止播放
	 */
	public void stop()
	{
		// The flag is set first so that a running playAudio loop breaks at its next check. This
		// method takes no lock, so it can run while playAudio holds it.
		stopped = true;
		if (audioTrack != null
				&& audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
		{
			audioTrack.flush();
			audioTrack.stop();
		}
	}
}
