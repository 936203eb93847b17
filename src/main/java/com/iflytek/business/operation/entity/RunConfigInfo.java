/*
 * Run-config reply that extends UpdateInfo, so one type-1 reply carries uid, sid and the
 * voiceprint fields plus the same upgrade fields a version check fills. Each field is null when
 * its tag is missing.
 */
package com.iflytek.business.operation.entity;

/**
 * 运行配置应答：服务器分配的 uid 与会话 sid、声纹开关名单，以及同版本检查一样的升级信息。
 */
public class RunConfigInfo extends UpdateInfo {

	private String mUid;
	private String mSid;
	private String mPVoice;
	private String mPVoiceBlack;

	public String getUid() {
		return mUid;
	}

	public void setUid(String uid) {
		mUid = uid;
	}

	public String getSid() {
		return mSid;
	}

	public void setSid(String sid) {
		mSid = sid;
	}

	public String getPVoice() {
		return mPVoice;
	}

	public void setPVoice(String pvoice) {
		mPVoice = pvoice;
	}

	public String getPVoiceBlack() {
		return mPVoiceBlack;
	}

	public void setPVoiceBlack(String pvoiceBlack) {
		mPVoiceBlack = pvoiceBlack;
	}
}
