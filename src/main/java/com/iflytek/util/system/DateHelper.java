/*
 * Formats and parses timestamps in the pattern yyyy-MM-dd HH:mm:ss in the default time zone,
 * building a new SimpleDateFormat on each call so that no formatter instance is shared between
 * callers.
 */
package com.iflytek.util.system;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期帮助类
 */
public class DateHelper {
	/**
	 * 获取当前系统时间
	 * 
	 * @return 系统时间字符串
	 */
	public static String getDate() {
		Calendar c = Calendar.getInstance();
		return getDate(c.getTime());
	}

	/**
	 * 按系统时间的格式转换给定日期
	 */
	public static String getDate(Date date) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sf.format(date);
	}

	/**
	 * 将日期时间转化为long值，无法解析时返回当日最后一秒的long值
	 * 
	 * @param endTime
	 *            日期时间
	 * @return long
	 */
	public static long parseDayEndTime(String endTime) {
		SimpleDateFormat mDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Calendar time = Calendar.getInstance();
		Date str_date = null;
		if (endTime != null) {
			try {
				str_date = mDateFormat.parse(endTime);
			} catch (ParseException e) {

			}
		}
		// Null or unparseable input, such as "abc", falls back to 23:59:59 of the current day; the
		// millisecond field keeps the value of the current time.
		if (str_date == null) {
			time.setTimeInMillis(System.currentTimeMillis());
			time.set(Calendar.HOUR_OF_DAY, 23);
			time.set(Calendar.MINUTE, 59);
			time.set(Calendar.SECOND, 59);
		} else {
			time.setTime(str_date);
		}
		return time.getTimeInMillis();
	}
}
