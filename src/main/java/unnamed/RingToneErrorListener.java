/*
 * Releases and clears the shared RingToneManager player on a playback error. Returning true marks
 * the error as handled, so MediaPlayer does not also call onCompletion.
 */
package unnamed;

import android.media.MediaPlayer;

class RingToneErrorListener
  implements MediaPlayer.OnErrorListener
{
  final RingToneManager manager;

  RingToneErrorListener(RingToneManager ringToneManager)
  {
    manager = ringToneManager;
  }

  @Override
  public boolean onError(MediaPlayer mediaPlayer, int what, int extra)
  {
    Logger.d("ViaFly_RingToneManager", "ring tone player | onError");
    if (RingToneManager.player != null)
    {
      RingToneManager.player.release();
      RingToneManager.player = null;
    }
    return true;
  }
}
