/*
 * Resets the scripted cloud and local engines before each test, lets the microphone read
 * endlessSpeech, and turns Wi-Fi on before the service is bound. Robolectric is told to connect
 * bound services directly before the util is built. The connection callback therefore runs inside
 * the SpeechServiceUtil constructor. The ready check right after depends on that order and fails
 * setUp otherwise.
 */
package com.iflytek.business.speech;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.iflytek.android.viafly.news.SpeechService;
import com.iflytek.msc.MSC;
import com.iflytek.shadows.LocalAsr;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import testsupport.Device;

/**
 * Binds a SpeechServiceUtil to a SpeechService on Wi-Fi; the microphone hears speech for 1 s and
 * then quiet (or speech throughout when {@link #endlessSpeech} is set).
 */
public abstract class SpeechTestBase {
	protected Application app;
	protected SpeechServiceUtil util;
	/**
	 * Volatile because it is read through the supplier given to Device.hearSpeech, which may run
	 * off the test thread; tests may flip it mid-test.
	 */
	protected volatile boolean endlessSpeech = false;

	@Before
	public void bindService() {
		MSC.reset();
		LocalAsr.reset();
		app = RuntimeEnvironment.getApplication();
		Device.hearSpeech(() -> endlessSpeech);
		setNetwork(true);
		Device.bindSpeechService(app);
		shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
		// One-element array, since the lambda cannot assign a local boolean.
		boolean[] ready = new boolean[1];
		util = new SpeechServiceUtil(app, () -> ready[0] = true);
		if (!ready[0]) {
			throw new AssertionError("speech service not connected");
		}
	}

	protected void setNetwork(boolean wifi) {
		Device.setWifi(wifi);
	}

	/**
	 * The same scene goes into both the web and the local scene extra, null included, and
	 * vad_end_time is 500 for every test.
	 */
	protected static Intent recognizeIntent(int engineType, String scene) {
		Intent intent = new Intent();
		intent.putExtra("engine_type", engineType);
		intent.putExtra("web_scene", scene);
		intent.putExtra("local_scene", scene);
		intent.putExtra("vad_end_time", 500);
		return intent;
	}

	/** Records one recognition's callbacks; done counts down on its final answer. */
	protected static class Recognition extends IRecognitionListener.Stub {
		public final CountDownLatch begun = new CountDownLatch(1);
		/**
		 * Every final callback (results, error, search, upload or download) counts done down, so
		 * done marks whichever one ends the job.
		 */
		public final CountDownLatch done = new CountDownLatch(1);
		public volatile List<RecognizerResult> results;
		/**
		 * Stays 0 unless an error, search, upload or download callback sets it.
		 */
		public volatile int error = 0;
		public volatile String grammarId;
		public volatile byte[] data;

		@Override
		public void onBeginningOfSpeech() {
			begun.countDown();
		}

		@Override
		public void onEndOfSpeech() {
		}

		@Override
		public void onVolumeChanged(int volume) {
		}

		@Override
		public void onPartialResults(List<RecognizerResult> partial) {
		}

		@Override
		public void onResults(List<RecognizerResult> list) {
			results = list;
			done.countDown();
		}

		@Override
		public void onError(int errorCode) {
			error = errorCode;
			done.countDown();
		}

		@Override
		public void onSearchResults(List<RecognizerResult> list, int errorCode) {
			results = list;
			error = errorCode;
			done.countDown();
		}

		@Override
		public void onUploadCustomData(String id, int errorCode) {
			grammarId = id;
			error = errorCode;
			done.countDown();
		}

		@Override
		public void onDownloadCustomData(byte[] bytes, int errorCode) {
			data = bytes;
			error = errorCode;
			done.countDown();
		}

		/** The callback has come and returned: the recognizer's callback thread has run its queue. */
		public Recognition await(CountDownLatch latch) throws InterruptedException {
			// Twenty seconds, then the test fails rather than hanging.
			if (!latch.await(20, TimeUnit.SECONDS)) {
				throw new AssertionError("no callback");
			}
			Device.idle("RecognizerMsgThread");
			return this;
		}

		/**
		 * onError leaves results null, so a failed recognition ends here in an AssertionError
		 * carrying its error code instead of a null result.
		 */
		public RecognizerResult first() throws InterruptedException {
			await(done);
			if (results == null || results.isEmpty()) {
				throw new AssertionError("no result, error " + error);
			}
			return results.get(0);
		}
	}
}
