/*
 * Drives SpeechServiceUtil through the engines that SpeechTestBase prepares. MSC.answer scripts
 * the cloud reply, LocalAsr.hear sets what the local grammar engine hears, Ivw.hearWakeWord
 * supplies a wake word, and Aisound records spoken text. Recognition and Speech turn the
 * asynchronous listener callbacks into latches that each test waits on before asserting. The tests
 * pair engine type 16 with the cloud, 1 with the local grammar and 256 with the wake word.
 */
package com.iflytek.business.speech;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iflytek.aitalk.Ivw;
import com.iflytek.msc.MSC;
import com.iflytek.shadows.LocalAsr;
import com.iflytek.tts.Aisound;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.SpeechRecognizer;

/** The jobs of the speech layer, through SpeechServiceUtil bound to SpeechService. */
@RunWith(RobolectricTestRunner.class)
public class SpeechServiceTest extends SpeechTestBase {
	private static final String CALL_ZHANG = "<?xml version=\"1.0\" encoding=\"utf-8\"?><biz_result>"
			+ "<rawtext>打电话给张三</rawtext><result><focus>telephone</focus></result></biz_result>";

	@Test
	public void recognizesACommandInTheCloud() throws Exception {
		MSC.answer(CALL_ZHANG);
		Recognition r = new Recognition();
		util.startRecognize(recognizeIntent(16, "other"), r);
		RecognizerResult result = r.first();
		assertEquals("telephone", result.mFocus);
		assertEquals("打电话给张三", result.mContent);
	}

	@Test
	public void recognizesLocallyWithGrammarAndLexicon() throws Exception {
		// The grammar rule gives 打电话给 the slot id 10010, and addLexicon returns 2, one per name;
		// the local result below then names 李四 from that lexicon.
		assertTrue(util.buildGrammar("<call>: 打电话给!id(10010);".getBytes(StandardCharsets.UTF_8)));
		assertEquals(2, util.addLexicon("<contact>", new String[] {"张三", "李四"}));
		LocalAsr.hear("打电话给李四");
		Recognition r = new Recognition();
		util.startRecognize(recognizeIntent(1, "telephone"), r);
		RecognizerResult result = r.first();
		assertEquals("telephone", result.mFocus);
		// mEngine echoes the engine type 1 that the intent asked for.
		assertEquals(1, result.mEngine);
		assertTrue(result.mXmlDoc.contains("<operation>call</operation>"));
		assertTrue(result.mXmlDoc.contains("<name>李四</name>"));
	}

	/** Listener for the speech jobs. */
	static class Speech extends ITtsListener.Stub {
		final CountDownLatch begun = new CountDownLatch(1);
		/**
		 * ended counts down on completion or on interruption, so one wait covers both ways a
		 * speech job ends.
		 */
		final CountDownLatch ended = new CountDownLatch(1);
		/**
		 * Stays -1 until onPlayCompletedCallBack reports, so a 0 shows that a completion without
		 * error arrived.
		 */
		volatile int error = -1;
		volatile boolean interrupted;

		@Override
		public void onPlayBeginCallBack() {
			begun.countDown();
		}

		@Override
		public void onProgressCallBack(int progress) {
		}

		@Override
		public void onPlayCompletedCallBack(int errorCode) {
			error = errorCode;
			ended.countDown();
		}

		@Override
		public void onInterruptedCallback() {
			interrupted = true;
			ended.countDown();
		}
	}

	@Test
	public void speaksTextAndStops() throws Exception {
		Speech s = new Speech();
		util.speak("你好", null, s);
		assertTrue(s.ended.await(5, TimeUnit.SECONDS));
		assertEquals(0, s.error);
		assertTrue(Aisound.spokenTexts().contains("你好"));

		Speech longer = new Speech();
		// A longer sentence, since the checks below need playback still running after
		// onPlayBeginCallBack when stopSpeak is called.
		util.speak("今天的天气晴朗，最高气温二十五度，适合出门。", null, longer);
		assertTrue(longer.begun.await(5, TimeUnit.SECONDS));
		assertTrue(util.isSpeaking(longer));
		// Stopping returns 0 and fires onInterruptedCallback rather than a completion.
		assertEquals(0, util.stopSpeak(longer));
		assertTrue(longer.interrupted);
		assertFalse(util.isSpeaking(longer));
	}

	@Test
	public void stopsAndAbortsARecognition() throws Exception {
		// The microphone keeps hearing speech, so the recognition is still running when
		// isRecognizing and stopRecognize are called.
		endlessSpeech = true;
		MSC.answer(CALL_ZHANG);
		Recognition stopped = new Recognition();
		util.startRecognize(recognizeIntent(16, "other"), stopped);
		stopped.await(stopped.begun);
		assertTrue(util.isRecognizing(stopped));
		// stopRecognize still delivers the scripted cloud answer.
		util.stopRecognize(stopped);
		assertEquals("telephone", stopped.first().mFocus);
		assertFalse(util.isRecognizing(stopped));

		Recognition aborted = new Recognition();
		util.startRecognize(recognizeIntent(16, "other"), aborted);
		aborted.await(aborted.begun);
		util.abortRecognize(aborted);
		// An aborted recognition delivers neither results nor an error, so done stays up for the
		// whole second.
		assertFalse(aborted.done.await(1, TimeUnit.SECONDS));
		assertFalse(util.isRecognizing(aborted));
	}

	@Test
	public void uploadsCustomDataAndContactsAndSearchesText() throws Exception {
		Recognition custom = new Recognition();
		util.uploadCustomData(new String[] {"张三", "李四"}, "mdf", custom);
		// An upload of type mdf reports grammar id grammar_contact; the download below gets those
		// two names back, joined by a newline.
		assertEquals("grammar_contact", custom.await(custom.done).grammarId);

		Recognition download = new Recognition();
		// The download goes through the SpeechRecognizer singleton rather than util, with its
		// options in one comma-separated string.
		SpeechRecognizer.getInstance().downloadCustomData("sub=com,dtt=contact,udn=expand,opt=query", download);
		assertArrayEquals("张三\n李四".getBytes(StandardCharsets.UTF_8), download.await(download.done).data);

		Recognition contacts = new Recognition();
		util.uploadCustomData(new String[] {"王五"}, "contact", contacts);
		assertEquals(0, contacts.await(contacts.done).error);
		assertEquals("grammar_contact", contacts.grammarId);

		MSC.answer("<biz_result><rawtext>微信</rawtext><result><focus>app</focus></result></biz_result>");
		Recognition search = new Recognition();
		util.searchText("app", "微信", search);
		assertEquals("app", search.first().mFocus);
	}

	@Test
	public void wakeWordStartsARecognition() throws Exception {
		endlessSpeech = true;
		Ivw.hearWakeWord();
		Recognition wake = new Recognition();
		util.startRecognize(recognizeIntent(256, null), wake);
		// Engine type 256 with no scene gives a result whose focus is wake.
		assertEquals("wake", wake.first().mFocus);

		// Speech ends again after 1 s, so the cloud recognition that follows can finish on its own
		// after a wake recognition.
		endlessSpeech = false;
		MSC.answer(CALL_ZHANG);
		Recognition command = new Recognition();
		util.startRecognize(recognizeIntent(16, "other"), command);
		assertEquals("telephone", command.first().mFocus);
	}
}
