/*
 * Client for the business server. Every request returns at once with an id and delivers its
 * outcome later through the result listener. That id is what cancel(long) takes.
 */
package com.iflytek.business.operation.interfaces;

import com.iflytek.business.operation.entity.CallLog;
import com.iflytek.business.operation.entity.OperationLog;
import com.iflytek.business.operation.entity.StatisticsLog;
import com.iflytek.business.operation.entity.UserLog;

/**
 * 业务服务器客户端。每个请求异步发出，返回请求标识，结果交给 OnOperationResultListener。
 */
public interface OperationManager {
	/**
	 * The result arrives as type 2, a LoginInfo carrying the session sid.
	 */
	long login(String sUserName, String sPassword);
	long logout(String sUserName);
	long register(String sUserName, String sPassword, String sEMail);
	/**
	 * The result arrives as type 1: a RunConfigInfo with uid, sid and upgrade fields, or null when
	 * the status is not success.
	 */
	long getRunConfig();
	/**
	 * Type 4: an UpdateInfo, or null when the status is not success.
	 */
	long checkVersion();
	long getSrokeUrl();
	long uploadStatisticsLog(StatisticsLog[] stats);
	long uploadUserLog(CallLog[] logs);
	long uploadUserLogV(UserLog[] logs);
	long uploadErrorLog(UserLog[] logs);
	long uploadOperationLog(OperationLog[] logs);
	/**
	 * Overload of the UserLog variant that takes CallLog records.
	 */
	long uploadErrorLog(CallLog[] logs);
	long feedBack(int type, String sInfo, String sContact);
	long feedBackRecord(int type, String sInfo, String sContact, String fileRecord);
	long getFeeInfo(String sid);
	long forwardFriends(String sFriends);
	long uploadUserDict(String sDictFile, String sUserName, String sPassword);
	long getUserDict(String sUser, String sPassword);
	long getRecommendInfo(String time, String locale);
	long getCustomizeInfo(String time, String locale);
	long getAboutInfo(String time, String locale);
	long getMoreSkinInfo(String skinId);
	long getHotWordInfo(String localTimeStamp, String version);
	long getNews(String categoryId, int showContent, String newsId);
	long getMarkNews(String categoryId, int showContent, String newsId);
	long getDownRes(int type, int moreId);
	long getGreeting();
	long getGreetingNews(String newsId);
	long getNewsSourceOrChannel(String categoryId);
	/** 取消最近一个请求 */
	void cancel();
	void cancel(long requestId);
}
