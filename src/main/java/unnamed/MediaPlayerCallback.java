/*
 * Receives the prepared, error and completion events that the media wrapper's listeners forward.
 */
package unnamed;

import android.media.MediaPlayer;

public interface MediaPlayerCallback
{
	
	void onPrepared(MediaPlayer iflyPlayer);
	
	void onError(MediaPlayer iflyPlayer, int what, int extra);
	
	void onCompletion(MediaPlayer iflyPlayer);
}
