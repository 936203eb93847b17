/*
 * Relays TTS playback events to SpeechHandler as messages: completion of the prompt starts
 * recognition, and an interruption cancels the round.
 */
package unnamed;

import com.iflytek.business.speech.ITtsListener;

class TtsListener extends ITtsListener.Stub {
    final SpeechHandler speechHandler;

    TtsListener(SpeechHandler speechHandler)
    {
        super();
        this.speechHandler = speechHandler;
    }

    @Override
    public void onInterruptedCallback() {
        Logger.d("ViaFly_SpeechHandler", "onInterruptedCallback " + speechHandler.tag);

        // Ignored when the handler is already idle, so an interruption after the round ended posts
        // nothing.
        if (speechHandler.getState() != 0) {
            speechHandler.sendEmptyMessage(9);
        }
    }

    @Override
    public void onPlayBeginCallBack() {
        Logger.d("ViaFly_SpeechHandler", "onPlayBeginCallBack " + speechHandler.tag);
    }

    @Override
    public void onPlayCompletedCallBack(int code) {
        Logger.d("ViaFly_SpeechHandler", "onPlayCompletedCallBack " + speechHandler.tag);

        // Only state 1 means the finished speech was the prompt; the completion code is not
        // checked.
        if (speechHandler.getState() == 1) {
            speechHandler.sendEmptyMessage(11);
        }

    }

    @Override
    public void onProgressCallBack(int progress) {
    }
}
