/*
 * Holds one usage or error record. The two constructors fill separate sets of fields, so the
 * fields of the other kind stay null. setContext adds the foreground screen, access point and
 * session.
 */
package com.iflytek.business.operation.entity;

/**
 * 一次使用的记录（旧格式日志）：起止与录音、通话时长，出错时的时间、错误码与说明，以及当时的前台界面、接入点与会话。
 */
public class CallLog {

	private String mStartTime;
	private String mEndTime;
	private String mRecordTime;
	private String mCallTime;
	private String mCreateTime;
	private String mErrorCode;
	private String mErrorDetails;
	private String mTopActivity;
	private String mAp;
	private String mSid;

	/**
	 * Timing record: create time, error code and error details stay null.
	 */
	public CallLog(String startTime, String endTime, String recordTime, String callTime) {
		mStartTime = startTime;
		mEndTime = endTime;
		mRecordTime = recordTime;
		mCallTime = callTime;
	}

	/**
	 * Error record: the start, end, record and call times stay null.
	 */
	public CallLog(String createTime, String errorCode, String errorDetails) {
		mCreateTime = createTime;
		mErrorCode = errorCode;
		mErrorDetails = errorDetails;
	}

	/** 记下当时的前台界面、接入点与会话 sid */
	public void setContext(String topActivity, String ap, String sid) {
		mTopActivity = topActivity;
		mAp = ap;
		mSid = sid;
	}

	public String getStartTime() { return mStartTime; }
	public String getEndTime() { return mEndTime; }
	public String getRecordTime() { return mRecordTime; }
	public String GetCallTime() { return mCallTime; }
	public String getCreateTime() { return mCreateTime; }
	public String getErrorCode() { return mErrorCode; }
	public String getErrorDetails() { return mErrorDetails; }
	public String getTopActivity() { return mTopActivity; }
	public String getAp() { return mAp; }
	public String getSID() { return mSid; }
}
