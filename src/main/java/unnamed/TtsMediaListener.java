/*
 * Relays MediaPlayer events for prompt sounds to SpeechHandler. Completion and error are handled
 * alike, so a failed sound still leads to recognition.
 */
package unnamed;

import android.media.MediaPlayer;

class TtsMediaListener implements MediaPlayerCallback {
    final SpeechHandler speechHandler;

    TtsMediaListener(SpeechHandler speechHandler)
    {
        this.speechHandler = speechHandler;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        Logger.d("ViaFly_SpeechHandler",
                "mOnTtsMediaListener| onPrepared");
    }

    @Override
    public void onError(MediaPlayer player, int what, int extra) {
        Logger.d("ViaFly_SpeechHandler", "mOnTtsMediaListener| onError");

        // Acts only during the prompt state 1; in any other state the event is dropped so it
        // cannot restart a cancelled round.
        if (speechHandler.getState() == 1) {
            speechHandler.sendEmptyMessage(11);
        }
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        Logger.d("ViaFly_SpeechHandler",
                "mOnTtsMediaListener | onCompleted");
        if (speechHandler.getState() == 1) {
            speechHandler.sendEmptyMessage(11);
        }
    }
}
