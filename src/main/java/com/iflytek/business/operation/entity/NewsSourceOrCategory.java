/*
 * Serializable pair of parallel lists: mIdList.get(i) and mNameList.get(i) describe the same
 * entry. The three single fields stay null unless a parser sets them.
 */
package com.iflytek.business.operation.entity;

import com.iflytek.business.operation.interfaces.OperationInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 新闻源或栏目列表：按下标对齐的编号与名称；新闻服务器的结果还带最后一条新闻的编号、剩余条数与栏目。
 */
public class NewsSourceOrCategory implements OperationInfo, Serializable {

	private static final long serialVersionUID = 1L;

	public ArrayList<String> mIdList = new ArrayList<String>();
	public ArrayList<String> mNameList = new ArrayList<String>();
	public String mNewsId;
	public String mRemains;
	public String mCategoryId;
}
