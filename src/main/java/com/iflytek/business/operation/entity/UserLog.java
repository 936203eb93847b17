/*
 * Records one user action with its begin and end times, its durations and optional error or
 * return-focus details. It converts that record to and from a pipe-separated text line. A log
 * built from just an action name stamps its begin time at once, and setRecordEndTime later fills
 * in the end time and the elapsed time. toString writes the line and loadLog reads it back,
 * choosing a constructor by the number of fields. toTestLogString writes a comma-separated variant
 * with durations in milliseconds.
 */
package com.iflytek.business.operation.entity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserLog {
	
	public static final char ITEM_SPLIT = '|';
	
	public static final char ITEM_TEST_PLIT = ',';
	
	public static final String ACTION_PLAY_NEWS = "news";
	
	/**
	 * Shared by all instances. Begin and end times are stored as text already formatted with it.
	 */
	private static SimpleDateFormat mDateFormat = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
	
	private String mReturnAction;
	
	private String mReturnFocus;
	
	private String mAction;
	
	private String mBeginTime;
	
	private String mEndTime;
	
	private String mRecordTime;
	
	private String mUserTime;
	
	private String mErrorCode;
	
	private String mErrorDescribe;
	
	private Date mBeginDate;
	
	//测评用字段
	private int mTestRecordTime;
	/**
	 * These two test fields hold milliseconds, unlike the text durations, which hold seconds. Only
	 * setRecordEndTime writes them.
	 */
	private int mTestUserTime;
	
	/**
	 * Begin and end times start out equal, and both durations read "0" until setRecordEndTime
	 * runs.
	 */
	public UserLog(String action) {
		mBeginDate = new Date();
		
		mAction = action;
		mBeginTime = mDateFormat.format(mBeginDate);
		mEndTime = mBeginTime;
		mRecordTime = "0";
		mUserTime = "0";
	}
	
	public UserLog(String action, String beginTime, String endTime, String recordTime, String userTime) {
		mAction = action;
		mBeginTime = beginTime;
		mEndTime = endTime;
		mRecordTime = recordTime;
		mUserTime = userTime;
	}
	
	/**
	 * Matches the four-field error line. The end time, both durations and mBeginDate stay null.
	 */
	public UserLog(String action, String beginTime, String errorCode, String errorDescribe) {
		mAction = action;
		mBeginTime = beginTime;
		mErrorCode = errorCode;
		mErrorDescribe = errorDescribe;
	}
	
	public String toTestLogString() {
		StringBuilder tmpBuffer = new StringBuilder();
		tmpBuffer.append(mAction);
		tmpBuffer.append(ITEM_TEST_PLIT);
		tmpBuffer.append(mBeginTime);
		tmpBuffer.append(ITEM_TEST_PLIT);
		tmpBuffer.append(mEndTime);
		tmpBuffer.append(ITEM_TEST_PLIT);
		tmpBuffer.append(mTestRecordTime);
		tmpBuffer.append(ITEM_TEST_PLIT);
		tmpBuffer.append(mTestUserTime);
		// An error code takes precedence. Return focus and action are added only when there is no
		// error code and both are set.
		if (mErrorCode != null) {
			tmpBuffer.append(ITEM_TEST_PLIT);
			tmpBuffer.append(mErrorCode);
			tmpBuffer.append(ITEM_TEST_PLIT);
			tmpBuffer.append(mErrorDescribe);
		} else if (mReturnFocus != null && mReturnAction != null) {
			tmpBuffer.append(ITEM_TEST_PLIT);
			tmpBuffer.append(mReturnFocus);
			tmpBuffer.append(ITEM_TEST_PLIT);
			tmpBuffer.append(mReturnAction);
		}
		
		return tmpBuffer.toString();
	}
	
	@Override
	public String toString() {
		StringBuilder tmpBuffer = new StringBuilder();
		tmpBuffer.append(mAction);
		tmpBuffer.append(ITEM_SPLIT);
		tmpBuffer.append(mBeginTime);
		tmpBuffer.append(ITEM_SPLIT);
		// Error lines put the code and description in place of the end time and durations, giving
		// four fields such as a|T|E1|msg. Normal lines have five fields, or seven with return
		// focus and action.
		if (mErrorCode != null) {
			tmpBuffer.append(mErrorCode);
			tmpBuffer.append(ITEM_SPLIT);
			tmpBuffer.append(mErrorDescribe);
		} else {
			tmpBuffer.append(mEndTime);
			tmpBuffer.append(ITEM_SPLIT);
			tmpBuffer.append(mRecordTime);
			tmpBuffer.append(ITEM_SPLIT);
			tmpBuffer.append(mUserTime);	
			if (mReturnFocus != null && mReturnAction != null) {
				tmpBuffer.append(ITEM_SPLIT);
				tmpBuffer.append(mReturnFocus);
				tmpBuffer.append(ITEM_SPLIT);
				tmpBuffer.append(mReturnAction);
			}
		}

		return tmpBuffer.toString();
	}
	
	public void setRecordTime(int count) {
		mRecordTime = Integer.toString(count);
	}
	
	public void setUserTime(int count) {
		mUserTime = Integer.toString(count);
	}
	
	public static UserLog loadLog(String logString) {
		UserLog log = null;
		// The bracket makes the pipe literal, and split drops trailing empty fields. Fewer than
		// four parts returns null. A five-part line gets single-space return fields, so toString
		// writes it back with seven fields.
		String[] logs = logString.split("[|]");
		if (logs.length == 4) {
			log = new UserLog(logs[0], logs[1], logs[2], logs[3]);
		} else if (logs.length == 5) {
			log = new UserLog(logs[0], logs[1], logs[2], logs[3], logs[4]);
			log.setReturnFocus(" ");
			log.setReturnAction(" ");
		} else if (logs.length == 6) {
			log = new UserLog(logs[0], logs[1], logs[2], logs[3], logs[4]);
			log.setReturnFocus(logs[5]);
			log.setReturnAction(" ");
		} else if (logs.length >= 7) {
			log = new UserLog(logs[0], logs[1], logs[2], logs[3], logs[4]);
			log.setReturnFocus(logs[5]);
			log.setReturnAction(logs[6]);
		}
		
		return log;
	}

	public void setAction(String action) {
		mAction = action;
	}

	public void setBeginTime(Date date) {
		mBeginDate = date;
		mBeginTime = mDateFormat.format(date);
	}
	
	public void setRecordEndTime(Date date) {
		mEndTime = mDateFormat.format(date);
		// The elapsed milliseconds go into mTestUserTime. Divided by 1000 and rounded, they become
		// mUserTime: 2600 ms gives 2.6, which gives "3". Without a begin date, mUserTime becomes
		// "0".
		float recordTime = 0;
		if (mBeginDate != null) {
			recordTime = date.getTime() - mBeginDate.getTime();
			mTestUserTime = (int)(date.getTime() - mBeginDate.getTime());
			recordTime /= 1000;	
		}
		mUserTime = Integer.toString(Math.round(recordTime));
		// Only the first call with a nonzero elapsed time fixes the record time, and later calls
		// update only the user time. For example, ends at 2600 ms and then 5000 ms give record "3"
		// and user "5".
		if(mTestRecordTime == 0)
		{
			mRecordTime = mUserTime;
			mTestRecordTime = mTestUserTime;
		}			
	}

	public void setErrorDetails(String describe) {
		mErrorDescribe = describe;
	}

	public void setErrorCode(String code) {
		mErrorCode = code;
		// Supplies a single space when no description is set, so an error line never ends in the
		// text "null".
		if (mErrorDescribe == null) {
			mErrorDescribe = " ";
		}
	}
	
	public boolean isErrorLog(){
		return mErrorCode != null;
	}

	public void setReturnAction(String action) {
		mReturnAction = action;		
	}

	public void setReturnFocus(String focus) {
		mReturnFocus = focus;
	}

}
