/*
 * Creation, destroy, parameters and lexicon end return 0 and do nothing; lexicon items go to
 * LocalAsr with a null lexicon name, every slot reports one item taken from LocalAsr.word(res,
 * slot), confidence is the fixed LocalAsr.CONFIDENCE, and the sentence id is the id of slot 0's
 * word.
 */
package com.iflytek.shadows;

import com.iflytek.aitalk.Aitalk3;

import java.io.FileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Shadow of the native methods of com.iflytek.aitalk.Aitalk3 (the aitalk3-jni engine is not
 * available): they run the stand-in recognizer {@link LocalAsr}. Aitalk3 reports the results
 * gathered by onCallResult when JniRunTask returns.
 */
@Implements(Aitalk3.class)
public class ShadowAitalk3 {

	@Implementation
	protected static int JniCreateFromAsset(String dataPath, FileDescriptor fd, long[] offsets) {
		return 0;
	}

	@Implementation
	protected static int JniCreateFromSd(String asrPath, String resPath) {
		return 0;
	}

	@Implementation
	protected static int JniDestroy() {
		return 0;
	}

	@Implementation
	protected static int JniSetParam(int key, int value) {
		return 0;
	}

	@Implementation
	protected static int JniBuildGrammar(byte[] bnf, int len) {
		return LocalAsr.buildGrammar(bnf, len);
	}

	@Implementation
	protected static int JniBeginLexicon(String name, boolean serialized) {
		return LocalAsr.createLexicon(name);
	}

	@Implementation
	protected static int JniAddLexiconItem(String word, int id) {
		return LocalAsr.addLexiconItem(null, word, id);
	}

	@Implementation
	protected static int JniEndLexicon() {
		return 0;
	}

	@Implementation
	protected static int JniStart(String scene) {
		LocalAsr.start();
		return 0;
	}

	@Implementation
	protected static int JniAppendData(byte[] data, int len) {
		return LocalAsr.appendData(len);
	}

	@Implementation
	protected static int JniEndData() {
		return LocalAsr.endData();
	}

	@Implementation
	protected static int JniStop() {
		return LocalAsr.stop();
	}

	@Implementation
	protected static int JniRunTask() {
		if (LocalAsr.run()) {
			Aitalk3.onCallResult();
		}
		return 0;
	}

	@Implementation
	protected static int JniGetResCount() {
		return LocalAsr.resultCount();
	}

	@Implementation
	protected static int JniGetConfidence(int res) {
		return LocalAsr.CONFIDENCE;
	}

	@Implementation
	protected static int JniGetSentenceId(int res) {
		return LocalAsr.word(res, 0).id;
	}

	@Implementation
	protected static int JniGetSlotNumber(int res) {
		return LocalAsr.slotCount(res);
	}

	@Implementation
	protected static int JniGetItemNumber(int res, int slot) {
		return 1;
	}

	@Implementation
	protected static int JniGetItemId(int res, int slot, int item) {
		return LocalAsr.word(res, slot).id;
	}

	@Implementation
	protected static String JniGetItemText(int res, int slot, int item) {
		return LocalAsr.word(res, slot).text;
	}
}
