/*
 * Fires once after the web timeout. If the player has seen no nonzero position yet, it marks
 * output cancelled with error 800024, stops the MSC engine and deletes the cache file; in every
 * case it then cancels the player's timer.
 */
package unnamed;

import com.iflytek.util.log.LoggingTime;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {
    final MscPlayerThread player;
    final SpeechSynthesizer synthesizer;

    TimeoutTask(MscPlayerThread player, SpeechSynthesizer synthesizer) {
        this.player = player;
        this.synthesizer = synthesizer;
    }

    @Override
    public void run() {
        // Holding the player's lock keeps the cancel from landing while a chunk is being output.
        synchronized (this.player.lock) {
            if (this.player.lastPos == 0) {
                LoggingTime.d("SPEECH_SpeechSynthesizer", "time up | stop msc tts");
                this.player.cancelled = true;
                this.player.errorCode = 800024;
                this.player.synthesizer.mscEngine.stop();
                TtsWavWriter.delete();
            } else {
                LoggingTime.d("SPEECH_SpeechSynthesizer", "time up pos = " + this.player.lastPos);
            }
        }

        this.player.timer.cancel();
    }
}
