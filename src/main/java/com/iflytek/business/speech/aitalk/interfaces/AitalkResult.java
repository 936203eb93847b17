/*
 * Holds one local recognition result: a sentence id, a confidence and the slots filled in one by
 * one through AddSlot.
 */
package com.iflytek.business.speech.aitalk.interfaces;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地语法识别的一条结果：句子编号、置信度和各个槽。
 */
public class AitalkResult {
	public int mSentenceId;
	public int mConfidence;
	public List<Slot> mSlotList;

	public AitalkResult(int sentenceId, int confidence, int slotCount) {
		mSentenceId = sentenceId;
		mConfidence = confidence;
		// slotCount only sets the list's initial capacity; AddSlot may add more or fewer slots.
		mSlotList = new ArrayList<Slot>(slotCount);
	}

	public void AddSlot(String slotName, int itemCount, int[] itemIds, String[] itemTexts) {
		mSlotList.add(new Slot(slotName, itemCount, itemIds, itemTexts));
	}
}
