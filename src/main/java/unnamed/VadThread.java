/*
 * Runs voice activity detection on recorded audio on its own thread. enqueue copies each captured
 * buffer into an unbounded queue, threadProc takes chunks in order, and processChunk feeds them to
 * Vad2 and sends the split output to the shared recognizer's local and MSC engines. An empty
 * array, queued by signalEnd, marks the end of the stream and triggers stopListening. MSC-bound
 * chunks are also kept in pendingAudio so replayPending can feed them again for a re-upload, while
 * clearPending empties the list only on a fresh start.
 */
package unnamed;

import com.iflytek.util.log.LoggingTime;
import com.iflytek.util.thread.BaseThread;
import com.iflytek.vad.Vad2;
import com.iflytek.vad.VadFileLog;

import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingQueue;

class VadThread extends BaseThread {
    final SpeechRecognizer recognizer;
    /**
     * One result object reused for every chunk; Vad2 fills its volume, status and data fields.
     */
    private VadResult vadResult = new VadResult();
    /**
     * Copies of the mscData chunks from the current session, in capture order.
     */
    private LinkedList pendingAudio = new LinkedList();
    private LinkedBlockingQueue audioQueue;

    VadThread(SpeechRecognizer recognizer) {
        this.audioQueue = new LinkedBlockingQueue();
        this.recognizer = recognizer;
    }

    /**
     * Stores a copy, so the stored chunk does not depend on the source array; null or empty input
     * adds nothing.
     */
    private void appendCopy(byte[] source, LinkedList target) {
        if (source != null && source.length != 0) {
            byte[] copy = new byte[source.length];
            System.arraycopy(source, 0, copy, 0, source.length);
            target.add(copy);
        }
    }

    private void processChunk(byte[] audioData, int length) {
        // an empty chunk marks the end of the audio stream
        if (length == 0) {
            Vad2.endAudioData();
        } else {
            Vad2.appendAudioData(audioData, length, this.vadResult);
            if (this.recognizer.state == RecognizerState.Recording) {
                this.recognizer.onVolumeChanged(this.vadResult.volume);
            }
        }

        // Written even for the end marker, which is an empty array.
        VadFileLog.writeOriginalData(audioData);
        this.vadResult.status = Vad2.fetchData(this.vadResult);
        // Output is sent on only when fullData has bytes. Local gets aitalkData, and MSC gets
        // fullData when the config engine type is 0 (set from checkNetworkType at start),
        // otherwise mscData if present.
        if (this.vadResult.fullData != null && this.vadResult.fullData.length > 0) {
            this.recognizer.putAitalkAudioData(this.vadResult.aitalkData, this.vadResult.aitalkData.length);
            appendCopy(this.vadResult.mscData, this.pendingAudio);
            if (SpeechConfig.getInstance(this.recognizer.context).getEngineType() == 0) {
                this.recognizer.putMscAudioData(this.vadResult.fullData, this.vadResult.fullData.length);
            } else if (this.vadResult.mscData != null) {
                this.recognizer.putMscAudioData(this.vadResult.mscData, this.vadResult.mscData.length);
            }
        }

        // Status 2 is an endpoint and 10 a timeout; both stop listening only for real audio while
        // Recording, and the end marker stops below anyway.
        if (this.vadResult.status == 2) {
            LoggingTime.i("SPEECH_SpeechRecognizer", "vadCheckData  get endpoint");
            if (length != 0 && this.recognizer.state == RecognizerState.Recording) {
                this.recognizer.stopListening(this.recognizer.currentListener);
            }
        }

        if (this.vadResult.status == 10) {
            if (this.recognizer.isAitalkEnabled(this.recognizer.mode)) {
                this.recognizer.aitalkErrorCode = 800010;
            }

            if (this.recognizer.isMscEnabled(this.recognizer.mode)) {
                this.recognizer.mscErrorCode = 800010;
            }

            if (length != 0 && this.recognizer.state == RecognizerState.Recording) {
                this.recognizer.stopListening(this.recognizer.currentListener);
            }
        }

        // The end marker always stops listening, whatever the state.
        if (length == 0) {
            LoggingTime.i("SPEECH_SpeechRecognizer", "vadCheckData is FINISH");
            this.recognizer.stopListening(this.recognizer.currentListener);
        }

    }

    /**
     * Queued behind any audio still waiting, so Vad2 sees every captured chunk before the end.
     */
    public void signalEnd() {
        this.audioQueue.add(new byte[0]);
    }

    /**
     * Copies the first length bytes so the caller can reuse its buffer; a length of 0 yields the
     * same empty array as signalEnd and so ends the stream.
     */
    public boolean enqueue(byte[] buffer, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(buffer, 0, copy, 0, length);
        return this.audioQueue.add(copy);
    }

    /**
     * Clearing the queue stops unprocessed chunks from an earlier session from reaching Vad2 after
     * the reset.
     */
    public void resetVad() {
        this.audioQueue.clear();
        Vad2.reset();
    }

    public void clearPending() {
        this.pendingAudio.clear();
    }

    /**
     * Feeds the stored chunks to MSC in capture order without removing them; for chunks of 320 and
     * 640 bytes it logs size=960.
     */
    public void replayPending() {
        LinkedList vadPendingList = this.pendingAudio;
        int size = vadPendingList.size();
        int totalLength = 0;

        for (int i = 0; i < size; ++i) {
            byte[] listBytes = (byte[]) vadPendingList.get(i);
            totalLength += listBytes.length;
            this.recognizer.putMscAudioData(listBytes, listBytes.length);
        }

        LoggingTime.d("SPEECH_SpeechRecognizer", "reAppendData END size=" + totalLength);
    }

    @Override
    protected void threadProc() {
        // 5 is the normal Java thread priority.
        this.setPriority(5);

        while (this.running) {
            byte[] data;
            try {
                data = (byte[]) this.audioQueue.take();
                if (data == null) {
                    continue;
                }
            } catch (InterruptedException e) {
                LoggingTime.w("SPEECH_SpeechRecognizer", "VADThread queueAudioData.take() error", e);
                this.sleep(5000);
                continue;
            }

            // Logs a backlog, that is, chunks still waiting behind the one just taken.
            if (this.audioQueue.size() > 0) {
                LoggingTime.i("SPEECH_SpeechRecognizer", "VADThread take data size." + this.audioQueue.size());
            }

            this.processChunk(data, data.length);
        }

    }
}
