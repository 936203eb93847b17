/*
 * Holds one recognition result and carries it across processes as a Parcelable. The result has a
 * version, confidence, engine, focus, text and raw XML, plus three UI-set ints describing how the
 * recognition was started. writeToParcel and CREATOR must handle the nine values in the same
 * order: the six constructor values first, then entry type, entry mode and prompt mode.
 */
package com.iflytek.business.speech;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条识别结果：biz_result XML 及从中取出的领域（focus）和识别文本。
 */
public class RecognizerResult implements Parcelable {

	public String mVersion;
	public int mConfidence;
	/** 给出结果的引擎：1 本地，16 云端（与识别模式的位相同） */
	public int mEngine;
	public String mFocus;
	public String mContent;
	public String mXmlDoc;
	/** 从哪里发起的识别（主界面、重放、显示页……），由界面设置 */
	private int mEntryType = 0;
	/** 发起的方式，1 为语音场景 */
	private int mEntryMode = 0;
	/** 1 表示处理结果时要提示用户 */
	private int mPromptMode = 0;

	public RecognizerResult(String version, int confidence, int engine, String focus,
			String content, String xmlDoc) {
		mVersion = version;
		mConfidence = confidence;
		mEngine = engine;
		mFocus = focus;
		mContent = content;
		mXmlDoc = xmlDoc;
	}

	public int getEntryType() {
		return mEntryType;
	}

	public void setEntryType(int entryType) {
		mEntryType = entryType;
	}

	public int getEntryMode() {
		return mEntryMode;
	}

	public void setEntryMode(int entryMode) {
		mEntryMode = entryMode;
	}

	public int getPromptMode() {
		return mPromptMode;
	}

	public void setPromptMode(int promptMode) {
		mPromptMode = promptMode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the wire format; CREATOR reads the same sequence, so any added field
		// must be appended at the same place on both sides.
		dest.writeString(mVersion);
		dest.writeInt(mConfidence);
		dest.writeInt(mEngine);
		dest.writeString(mFocus);
		dest.writeString(mContent);
		dest.writeString(mXmlDoc);
		dest.writeInt(mEntryType);
		dest.writeInt(mEntryMode);
		dest.writeInt(mPromptMode);
	}

	public static final Parcelable.Creator<RecognizerResult> CREATOR = new Parcelable.Creator<RecognizerResult>() {
		@Override
		public RecognizerResult createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so these reads follow the write order:
			// version, confidence, engine, focus, content, then XML.
			RecognizerResult r = new RecognizerResult(in.readString(), in.readInt(), in.readInt(),
					in.readString(), in.readString(), in.readString());
			// The three private fields are not constructor arguments, so they are restored after
			// construction, in their write order.
			r.mEntryType = in.readInt();
			r.mEntryMode = in.readInt();
			r.mPromptMode = in.readInt();
			return r;
		}

		@Override
		public RecognizerResult[] newArray(int size) {
			return new RecognizerResult[size];
		}
	};
}
