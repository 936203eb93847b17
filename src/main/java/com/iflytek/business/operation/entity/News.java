/*
 * Serializable news list held as parallel lists. Index i of every list belongs to the same item,
 * so an item must be added to all six lists together.
 */
package com.iflytek.business.operation.entity;

import com.iflytek.business.operation.interfaces.OperationInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 新闻列表：按下标对齐的标题、标注标题、正文、标注正文、来源与编号，以及请求时的栏目和是否带正文。
 */
public class News implements OperationInfo, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * True only when the reply status was success. The lists are filled either way.
	 */
	public boolean mStatus;
	public String mChannelIds;
	public int mShowContent;
	public ArrayList<String> mNewsIdList = new ArrayList<String>();
	public ArrayList<String> mTitleList = new ArrayList<String>();
	public ArrayList<String> mMarkTitleList = new ArrayList<String>();
	public ArrayList<String> mContentList = new ArrayList<String>();
	public ArrayList<String> mMarkContentList = new ArrayList<String>();
	public ArrayList<String> mSourceList = new ArrayList<String>();
}
