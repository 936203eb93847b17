/*
 * The error hook for MediaPlayerWrapper. It forwards the error to the callback if one is set,
 * marks the wrapper unprepared, and releases it. Returning true tells MediaPlayer the error was
 * handled, so no completion callback follows.
 */
package unnamed;

import android.media.MediaPlayer;

import com.iflytek.util.log.Logging;

class MediaErrorListener implements MediaPlayer.OnErrorListener
{
	
	final MediaPlayerWrapper player;
	
	MediaErrorListener(MediaPlayerWrapper player)
	{
		this.player = player;
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		if (player.callback != null)
		{
			Logging.d("IflyMediaPlayer", "MediaPlayer | onError = " + what);
			player.callback.onError(mp, what, extra);
		}
		player.prepared = false;
		player.release();
		return true;
	}
}
