/*
 * Reply listing recommended apps. Parser types 13, 14 and 15 all produce it and append to the live
 * list.
 */
package com.iflytek.business.operation.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐（定制、关于）应用列表应答。
 */
public class RecommendInfo extends BasicInfo {

	private ArrayList<RecommendItem> mItems = new ArrayList<RecommendItem>();

	public List<RecommendItem> getRecommendItems() {
		return mItems;
	}
}
