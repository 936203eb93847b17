/*
 * Extends BasicInfo with one dictionary URL, kept protected so subclasses can reach it directly.
 */
package com.iflytek.business.operation.entity;

public class UserDictInfo extends BasicInfo {
	
	protected String mDictUrl;

	public String getDictUrl() {
		return mDictUrl;
	}

	public void setDictUrl(String dictUrl) {
		this.mDictUrl = dictUrl;
	}
	
}
