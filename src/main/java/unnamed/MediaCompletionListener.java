/*
 * The completion hook for MediaPlayerWrapper. When playback ends, it first releases the wrapper,
 * which clears the singleton, and then forwards the event to the wrapper's callback if one is set.
 */
package unnamed;

import android.media.MediaPlayer;

import com.iflytek.util.log.Logging;

class MediaCompletionListener implements MediaPlayer.OnCompletionListener
{
	
	final MediaPlayerWrapper player;
	
	MediaCompletionListener(MediaPlayerWrapper player)
	{
		this.player = player;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp)
	{
		Logging.d("IflyMediaPlayer", "MediaPlayer | onCompletion");
		player.release();
		if (player.callback != null)
		{
			player.callback.onCompletion(mp);
		}
	}
}
