/*
 * Runs speak requests one after another: addText queues each text with its parameters and
 * listener, and threadProc takes them in order, resets and applies the parameters, and speaks
 * through speakMsc when type is 1 or through doSpeak otherwise. Since those calls run on this
 * thread, a text starts only after the previous one returns.
 */
package unnamed;

import com.iflytek.business.speech.ITtsListener;
import com.iflytek.util.log.Logging;
import com.iflytek.util.thread.BaseThread;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

class SpeakQueueThread extends BaseThread {
    final SpeechSynthesizer synthesizer;
    /**
     * Each element is an Object[] of text, String[] parameters and listener, unpacked by index in
     * threadProc.
     */
    LinkedBlockingQueue textQueue = new LinkedBlockingQueue();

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
     * Adding text while RUNNING stops the current speech first. Each text is queued with its own
     * parameters and listener.
     */
    public void addText(String text, String[] params, ITtsListener listener) {
        if (this.synthesizer.state == SpeechState.RUNNING) {
            this.synthesizer.stopInternal(this.synthesizer.listener);
            this.synthesizer.listener = null;
        }

        // When speech was running, stopInternal has already emptied this queue, so the new text
        // replaces every earlier waiting one.
        this.textQueue.add(new Object[] {text, params, listener});
        Logging.d("SPEECH_SpeechSynthesizer", "add queue text = " + text);
    }

    @Override
    protected void threadProc() {
        while (this.running) {
            try {
                Object[] item = (Object[]) this.textQueue.take();
                String text = (String) item[0];
                String[] params = (String[]) item[1];
                ITtsListener listener = (ITtsListener) item[2];
                Logging.d("SPEECH_SpeechSynthesizer", "speak text = " + text);
                // The text's parameters are applied here, between utterances, so a later speak
                // call changes neither a queued text nor the one playing.
                this.synthesizer.setDefaultParams();
                if (params != null && params.length > 0) {
                    this.synthesizer.applyParams(new ArrayList<>(Arrays.asList(params)));
                }

                if (this.synthesizer.params.getType() == 1) {
                    this.synthesizer.speakMsc(text, listener);
                } else {
                    this.synthesizer.doSpeak(text, listener);
                }
            } catch (InterruptedException e) {
                // An interrupted take is only printed; the loop keeps going while running stays
                // true.
                e.printStackTrace();
            }
        }

    }
}
