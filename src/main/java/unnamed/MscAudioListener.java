/*
 * Adapts the MSC engine's audio callback: each chunk and its position go straight into a
 * MscPlayerThread's buffer, and the callback answers true.
 */
package unnamed;

import com.iflytek.business.speech.msc.interfaces.ITtsMscListener;

class MscAudioListener implements ITtsMscListener {
    final SpeechSynthesizer synthesizer;
    final MscPlayerThread playerThread;

    MscAudioListener(SpeechSynthesizer synthesizer, MscPlayerThread playerThread) {
        this.synthesizer = synthesizer;
        this.playerThread = playerThread;
    }

    @Override
    public boolean onAudioGet(byte[] data, int pos) {
        this.playerThread.addAudioData(data, pos);
        return true;
    }
}
