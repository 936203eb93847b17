/*
 * Reply that holds greeting strings. The getter returns the live list, and the parser appends to
 * it directly.
 */
package com.iflytek.business.operation.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 问候语（或实时新闻）应答：按服务器给出的顺序排列的文字。
 */
public class GreetingInfo extends BasicInfo {

	private ArrayList<String> mGreetingList = new ArrayList<String>();

	public List<String> getGreetingList() {
		return mGreetingList;
	}
}
