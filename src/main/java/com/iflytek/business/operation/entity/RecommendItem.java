/*
 * Immutable, serializable entry built from one recommend element. Each field is null when its
 * child tag is missing.
 */
package com.iflytek.business.operation.entity;

import java.io.Serializable;

/**
 * 一条推荐应用：标题、简介与链接地址。
 */
public class RecommendItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String mTitle;
	private final String mSummary;
	private final String mLinkUrl;

	public RecommendItem(String title, String summary, String linkUrl) {
		mTitle = title;
		mSummary = summary;
		mLinkUrl = linkUrl;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getSummary() {
		return mSummary;
	}

	public String getLinkUrl() {
		return mLinkUrl;
	}
}
