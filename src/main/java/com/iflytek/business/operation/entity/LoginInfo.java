/*
 * Login reply. sid is null when the reply has no sid element.
 */
package com.iflytek.business.operation.entity;

/**
 * 登录应答：成功时带回会话 sid。
 */
public class LoginInfo extends BasicInfo {

	private String mSid;

	public String getSid() {
		return mSid;
	}

	public void setSid(String sid) {
		mSid = sid;
	}
}
