/*
 * When playback ends, releases the MediaPlayer shared through RingToneManager.player and clears
 * it, so the next start creates a fresh player.
 */
package unnamed;

import android.media.MediaPlayer;

class RingToneCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  final RingToneManager manager;

  RingToneCompletionListener(RingToneManager ringToneManager)
  {
    manager = ringToneManager;
  }

  @Override
  public void onCompletion(MediaPlayer mediaPlayer)
  {
    Logger.d("ViaFly_RingToneManager", "ring tone player | onCompletion");
    if (RingToneManager.player != null)
    {
      RingToneManager.player.release();
      RingToneManager.player = null;
    }
  }
}
