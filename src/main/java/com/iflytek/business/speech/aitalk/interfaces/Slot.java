/*
 * Plain holder for one result slot; mItemIds and mItemTexts are parallel arrays, stored by
 * reference and not checked against mItemCount.
 */
package com.iflytek.business.speech.aitalk.interfaces;

/**
 * 识别结果中的一个槽：槽名及其候选词条的编号和文本（下标对应）。
 */
public class Slot {
	public String mSlotName;
	public int mItemCount;
	public int[] mItemIds;
	public String[] mItemTexts;

	public Slot(String slotName, int itemCount, int[] itemIds, String[] itemTexts) {
		mSlotName = slotName;
		mItemCount = itemCount;
		mItemIds = itemIds;
		mItemTexts = itemTexts;
	}
}
