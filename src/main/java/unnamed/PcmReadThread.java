/*
 * Polls the given PcmRecorder on its own thread, calling readRecordData under readLock about every
 * 10 ms for as long as isReading stays true.
 */
package unnamed;

import com.iflytek.util.log.LoggingTime;

class PcmReadThread extends Thread {
	final PcmRecorder recorder;

	PcmReadThread(PcmRecorder rec, String threadName) {
		super(threadName);
		this.recorder = rec;
	}

	@Override
	public void run() {
		LoggingTime.d("SPEECH_PcmRecorderV2", "startReadThread OK=" + getId());
		// isReading is read again before each pass, so clearing it ends the thread after at most
		// one more read and one sleep.
		while (recorder.isReading) {
			synchronized (recorder.readLock) {
				recorder.readRecordData();
			}
			try {
				Thread.sleep(10L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		LoggingTime.d("SPEECH_PcmRecorderV2", "startReadThread finish=" + getId());
	}
}
