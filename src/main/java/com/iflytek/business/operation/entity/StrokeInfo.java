/*
 * Extends BasicInfo with a single link URL held behind plain accessors.
 */
package com.iflytek.business.operation.entity;

public class StrokeInfo extends BasicInfo {
	
	private String mLinkUrl;
	
	public String getLinkUrl() {
		return mLinkUrl;
	}

	public void setLinkUrl(String mLinkUrl) {
		this.mLinkUrl = mLinkUrl;
	}

}
