package unnamed;

import android.media.MediaPlayer;

import com.iflytek.util.log.Logging;

class MediaPreparedListener implements MediaPlayer.OnPreparedListener
{
	
	final MediaPlayerWrapper player;
	
	MediaPreparedListener(MediaPlayerWrapper player)
	{
		this.player = player;
	}
	
	/**
	 * Not installed by the prepare methods, which clear the prepared listener.
	 */
	@Override
	public void onPrepared(MediaPlayer mp)
	{
		Logging.d("IflyMediaPlayer", "MediaPlayer | onPrepared");
		if (player.callback != null)
		{
			player.callback.onPrepared(mp);
		}
	}
}
