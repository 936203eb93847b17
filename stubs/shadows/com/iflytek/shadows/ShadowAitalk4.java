/*
 * Destroy, parameters, hot words, grammar update and lexicon end return 0 and do nothing, and the
 * engine state is always 0; every slot reports one item, the item index being ignored, with text,
 * id and slot name from LocalAsr.word(res, slot), and confidence is the fixed LocalAsr.CONFIDENCE.
 */
package com.iflytek.shadows;

import com.iflytek.aitalk.Aitalk4;

import java.io.FileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Shadow of the native methods of com.iflytek.aitalk.Aitalk4 (the aitalk4-jni engine is not
 * available): they run the stand-in recognizer {@link LocalAsr}. JniCreate builds the grammar of
 * the first resource it is handed (assets/aitalk4/grm.mp3); JniRunTask reports the results
 * through Aitalk4.onCallResult, as the engine does.
 */
@Implements(Aitalk4.class)
public class ShadowAitalk4 {

	@Implementation
	protected static int JniCreate(String param, FileDescriptor fd, long[] offset) {
		return LocalAsr.create(fd, offset[0]);
	}

	@Implementation
	protected static int JniDestroy() {
		return 0;
	}

	@Implementation
	protected static int JniSetParam(int no, int value) {
		return 0;
	}

	@Implementation
	protected static int JniSetHotWords(String lexName, String[] items, int size) {
		return 0;
	}

	@Implementation
	protected static int JniGetEngineState() {
		return 0;
	}

	@Implementation
	protected static int JniBuildGrammar(byte[] bnf, int len) {
		return LocalAsr.buildGrammar(bnf, len);
	}

	@Implementation
	protected static int JniUpdateGrammar(String scene) {
		return 0;
	}

	@Implementation
	protected static int JniCreateLexicon(String name) {
		return LocalAsr.createLexicon(name);
	}

	@Implementation
	protected static int JniUnloadLexicon(String name) {
		return LocalAsr.unloadLexicon(name);
	}

	@Implementation
	protected static int JniAddLexiconItem(String name, String word, int id) {
		return LocalAsr.addLexiconItem(name, word, id);
	}

	@Implementation
	protected static int JniDeleteLexiconItem(String name, String word) {
		return LocalAsr.deleteLexiconItem(name, word);
	}

	@Implementation
	protected static int JniEndLexicon(String name) {
		return 0;
	}

	@Implementation
	protected static void JniStart(String scene) {
		LocalAsr.start();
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
			Aitalk4.onCallResult();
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
	protected static int JniGetSlotNumber(int res) {
		return LocalAsr.slotCount(res);
	}

	@Implementation
	protected static int JniGetItemNumber(int res, int slot) {
		return 1;
	}

	@Implementation
	protected static String JniGetSlotName(int res, int slot) {
		return LocalAsr.word(res, slot).slot;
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
