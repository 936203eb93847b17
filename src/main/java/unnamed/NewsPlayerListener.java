/*
 * Receives background music player events for NewsBusiness; each callback does nothing, so
 * prepare, error and completion do not affect reading.
 */
package unnamed;

import android.media.MediaPlayer;

class NewsPlayerListener implements
        MediaPlayerCallback {

    final NewsBusiness business;

    NewsPlayerListener(NewsBusiness newsbusiness) {
        super();
        business = newsbusiness;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    @Override
    public void onError(MediaPlayer mp, int what,
            int extra) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }
}
