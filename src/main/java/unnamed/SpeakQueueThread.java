package unnamed;

import com.iflytek.business.speech.ITtsListener;
import com.iflytek.util.log.Logging;
import com.iflytek.util.thread.BaseThread;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Worker that takes queued texts one at a time and speaks each one synchronously. Type 1 selects
 * the MSC engine and any other type selects Aisound.
 */
class SpeakQueueThread extends BaseThread {
    final SpeechSynthesizer synthesizer;
    LinkedBlockingQueue textQueue = new LinkedBlockingQueue();
    ITtsListener listener = null;

    SpeakQueueThread(SpeechSynthesizer synthesizer) {
        super();
        this.synthesizer = synthesizer;
    }

    public void clearQueue() {
        while (!this.textQueue.isEmpty()) {
            this.textQueue.remove();
        }

    }

    /**
     * Adding text while RUNNING stops the current speech first. The listener is a single field, so
     * every queued text uses the most recent listener.
     */
    public void addText(String text, ITtsListener listener) {
        if (this.synthesizer.state == SpeechState.RUNNING) {
            this.synthesizer.stopInternal(this.synthesizer.listener);
            this.synthesizer.listener = null;
        }

        this.listener = listener;
        this.textQueue.add(text);
        Logging.d("SPEECH_SpeechSynthesizer", "add queue text = " + text);
    }

    @Override
    protected void threadProc() {
        while (this.running) {
            try {
                String text = (String) this.textQueue.take();
                Logging.d("SPEECH_SpeechSynthesizer", "speak text = " + text);
                if (this.synthesizer.params.getType() == 1) {
                    this.synthesizer.speakMsc(text, this.listener);
                } else {
                    this.synthesizer.doSpeak(text, this.listener);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
