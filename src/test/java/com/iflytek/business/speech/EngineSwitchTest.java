/*
 * Checks which engine serves a request, using util and setNetwork from SpeechTestBase. With the
 * network off, recognition with engine type 17 is answered from the local grammar and lexicon,
 * while type 16 ends with an error. Speech goes to the cloud when KEY_PARAM_TTS_TYPE is "1" and
 * otherwise to the local engine; the tests tell which one spoke from the spoken-text logs of MSC
 * and Aisound.
 */
package com.iflytek.business.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iflytek.msc.MSC;
import com.iflytek.shadows.LocalAsr;
import com.iflytek.tts.Aisound;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which engine serves: recognition by engine_type and network, speech by the type parameter. */
@RunWith(RobolectricTestRunner.class)
public class EngineSwitchTest extends SpeechTestBase {

	@Test
	public void combinedRecognitionFallsBackToLocalWithoutNetwork() throws Exception {
		// The grammar and lexicon are loaded first so the local recognizer can match the heard
		// words.
		util.buildGrammar("<open>: 打开!id(10030);".getBytes(StandardCharsets.UTF_8));
		util.addLexicon("<app>", new String[] {"相机"});
		LocalAsr.hear("打开相机");
		setNetwork(false);
		Recognition r = new Recognition();
		util.startRecognize(recognizeIntent(17, "app"), r);
		RecognizerResult result = r.first();
		// mEngine 1 marks the local result.
		assertEquals(1, result.mEngine);
		assertEquals("app", result.mFocus);
	}

	@Test
	public void cloudOnlyRecognitionNeedsNetwork() throws Exception {
		setNetwork(false);
		Recognition r = new Recognition();
		util.startRecognize(recognizeIntent(16, "other"), r);
		// await(r.done) waits for the end callback, which must carry error 800008.
		assertEquals(800008, r.await(r.done).error);
	}

	@Test
	public void speechTypeOneUsesTheCloud() throws Exception {
		SpeechServiceTest.Speech s = new SpeechServiceTest.Speech();
		util.speak("云端合成", new String[] {TextToSpeech.KEY_PARAM_TTS_TYPE, "1"}, s);
		assertTrue(s.ended.await(5, TimeUnit.SECONDS));
		assertEquals(0, s.error);
		assertTrue(MSC.spokenTexts().contains("云端合成"));
		assertFalse(Aisound.spokenTexts().contains("云端合成"));

		// two texts queued together, here as one reading ends, keep their own type and listener
		SpeechServiceTest.Speech cloud = new SpeechServiceTest.Speech();
		SpeechServiceTest.Speech local = new SpeechServiceTest.Speech();
		// Both requests are made inside the first reading's completion callback, so they are
		// queued while that reading ends.
		util.speak("先读", null, new SpeechServiceTest.Speech() {
			@Override
			public void onPlayCompletedCallBack(int errorCode) {
				util.speak("云端再读", new String[] {TextToSpeech.KEY_PARAM_TTS_TYPE, "1"}, cloud);
				util.speak("本地再读", null, local);
			}
		});
		assertTrue(cloud.ended.await(5, TimeUnit.SECONDS));
		assertTrue(local.ended.await(5, TimeUnit.SECONDS));
		assertTrue(MSC.spokenTexts().contains("云端再读"));
		assertTrue(Aisound.spokenTexts().contains("本地再读"));
	}
}
