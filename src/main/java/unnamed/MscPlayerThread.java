/*
 * Turns MSC audio callbacks into ordered playback on a thread of its own. addAudioData groups
 * chunks by position and moves each finished group into audioQueue and posQueue. threadProc takes
 * chunks from those queues, sends a play-begin notice before the first one and passes each chunk
 * to the synthesizer's output callback. endAudioData releases the last group and lets the loop
 * finish. A positive web timeout arms a TimeoutTask that can cancel output through the shared
 * lock.
 */
package unnamed;

import com.iflytek.util.log.Logging;
import com.iflytek.util.log.LoggingTime;
import com.iflytek.util.thread.BaseThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.LinkedBlockingQueue;

class MscPlayerThread extends BaseThread {
    final SpeechSynthesizer synthesizer;
    public int errorCode;
    /**
     * audioQueue and posQueue are filled in step under the pending lock, position first, so each
     * chunk taken from audioQueue has its position waiting at the head of posQueue.
     */
    private final LinkedBlockingQueue audioQueue = new LinkedBlockingQueue();
    private final LinkedBlockingQueue posQueue = new LinkedBlockingQueue();
    private List pending = new ArrayList();
    /**
     * Position of the newest chunk; TimeoutTask reads it, and 0 means no nonzero position has
     * arrived yet.
     */
    int lastPos=0;
    private boolean endOfData = false;
    private boolean started = false;
    boolean cancelled = false;
    Object lock = new Object();
    Timer timer;

    public MscPlayerThread(SpeechSynthesizer synthesizer) {
        super();
        this.synthesizer = synthesizer;
        // webTimeOut is in milliseconds, as Timer.schedule takes it; 0 or less runs with no
        // timeout.
        if (synthesizer.params.getWebTimeOut() > 0) {
            this.timer = new Timer();
            LoggingTime.i("SPEECH_SpeechSynthesizer", "MscPlayerThread start timer");
            this.timer.schedule(new TimeoutTask(this, synthesizer), synthesizer.params.getWebTimeOut());
        }

    }

    public void endAudioData() {
        synchronized (this.pending) {
            this.endOfData = true;
            Logging.d("SPEECH_SpeechSynthesizer", "MscPlayerThread endAudioData ");
            // An empty chunk still wakes the blocked take in threadProc, which skips playing it
            // and, seeing endOfData, exits.
            if (this.pending.size() == 0) {
                this.posQueue.add(this.lastPos);
                this.audioQueue.add(new byte[0]);
            }

            while (this.pending.size() > 0) {
                byte[] data = (byte[]) this.pending.remove(0);
                this.posQueue.add(this.lastPos);
                this.audioQueue.add(data);
            }

        }
    }

    public void addAudioData(byte[] data, int pos) {
        if (data == null) {
            Logging.d("SPEECH_SpeechSynthesizer", "MscPlayerThread data null ");
        } else {
            synchronized (this.pending) {
                LoggingTime.i("SPEECH_SpeechSynthesizer", "MscPlayerThread add " + data.length + " pos=" + pos + " oldPos=" + this.lastPos);
                // a new position means the buffered chunks are complete and can be played
                if (this.lastPos != pos && this.lastPos > 0) {
                    while (this.pending.size() > 0) {
                        byte[] data1 = (byte[]) this.pending.remove(0);
                        Logging.d("SPEECH_SpeechSynthesizer", "MscPlayerThread add to queue " + data1.length);
                        this.posQueue.add(this.lastPos);
                        this.audioQueue.add(data1);
                    }
                }

                this.pending.add(data);
                this.lastPos = pos;
            }
        }
    }

    @Override
    protected void threadProc() {
        this.setName("MscPlayerThread");
        Logging.e("SPEECH_SpeechSynthesizer", "MscPlayerThread running...");

        while (this.running) {
            try {
                byte[] data = (byte[]) this.audioQueue.take();
                int pos = (Integer) this.posQueue.poll();
                if (this.synthesizer.state == SpeechState.RUNNING && data.length > 0) {
                    Logging.d("SPEECH_SpeechSynthesizer", "MscPlayerThread runing play... " + data.length);
                    // With web caching 0, every played chunk is also appended to the WAV cache
                    // that speakMsc replays for a repeated text.
                    if (this.synthesizer.params.getWebCache() == 0) {
                        TtsWavWriter.writeData(data);
                    }

                    synchronized (this.lock) {
                        if (!this.cancelled) {
                            if (!this.started) {
                                this.started = true;
                                Logging.d("SPEECH_SpeechSynthesizer", "startMscSpeak begin");
                                this.synthesizer.notifyPlayBegin(this.synthesizer.listener);
                            }

                            this.synthesizer.onOutPutCallBack(data, pos);
                        }
                    }
                } else {
                    Logging.d("SPEECH_SpeechSynthesizer", "MscPlayerThread running not play... ");
                }

                // The loop ends only after a chunk, when audioQueue is empty and endAudioData has
                // run; otherwise it blocks again in take.
                if (this.audioQueue.size() != 0) {
                    continue;
                }

                if (!this.endOfData) {
                    continue;
                }
            } catch (InterruptedException e) {
                Logging.e("SPEECH_SpeechSynthesizer", "MscPlayerThread InterruptedException");
                continue;
            }

            break;
        }

        LoggingTime.i("SPEECH_SpeechSynthesizer", "MscPlayerThread finish...");
    }
}
