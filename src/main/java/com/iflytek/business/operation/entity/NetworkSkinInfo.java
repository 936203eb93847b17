/*
 * One page of remote skins. total is parsed from the reply and is 0 when missing or not numeric.
 * The list getter returns the live list that the parser fills.
 */
package com.iflytek.business.operation.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页皮肤列表应答，total 为服务器上皮肤的总数。
 */
public class NetworkSkinInfo extends BasicInfo {

	private int mTotal;

	private ArrayList<NetworkSkinInfoItem> mSkinInfoList = new ArrayList<NetworkSkinInfoItem>();

	public int getTotal() {
		return mTotal;
	}

	public void setTotal(int total) {
		mTotal = total;
	}

	public List<NetworkSkinInfoItem> getSkinInfoList() {
		return mSkinInfoList;
	}
}
