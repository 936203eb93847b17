/*
 * Static time helpers built on SimpleDateFormat and Calendar in the device's default time zone and
 * locale. The display formatters all build on the pattern-based format method. getTimeMillis turns
 * recognized day and time strings into epoch milliseconds, falling back to getDefaultRemindTime(0)
 * when both are missing or either cannot be parsed. The three expiry checks share one comparison
 * with the current time.
 */
package unnamed;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 提醒、短信所用的时间格式化与计算
 */
public class TimeFormatter {

    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /** 只说日期不说时间时的提醒时刻 */
    private static final int DEFAULT_HOUR = 9;

    public static String format(String pattern, long time) {
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // threads.
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /** 列表中的提醒时间：今天只显示时刻，其他日子带日期 */
    public static String format(Context context, long time) {
        // Compares calendar year and day of year with now. A time earlier today gives "今天 08:05";
        // one on another day gives "5月3日 08:05".
        if (isSameDay(time, System.currentTimeMillis())) {
            return "今天 " + formatTime(context, time);
        }
        return format("M月d日", time) + " " + formatTime(context, time);
    }

    public static String formatDate(Context context, long time) {
        return format("yyyy年M月d日", time);
    }

    public static String formatTime(Context context, long time) {
        return format("HH:mm", time);
    }

    public static String formatDateTime(Context context, long time) {
        return formatDate(context, time) + " " + formatTime(context, time);
    }

    public static String formatWeek(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), hence the minus one to index WEEK.
        return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** 播报用的时间，如"5月3日下午3点20分"；未设时间(-1)时为null */
    public static String formatSpeechTime(Context context, long time) {
        // Any negative time, not only -1, gives null.
        if (time < 0) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        String part;
        // Hour bands are 0–5 凌晨, 6–11 上午, 12 中午, 13–17 下午 and 18–23 晚上.
        if (hour < 6) {
            part = "凌晨";
        } else if (hour < 12) {
            part = "上午";
        } else if (hour < 13) {
            part = "中午";
        } else if (hour < 18) {
            part = "下午";
        } else {
            part = "晚上";
        }
        // Only hours above 12 are shifted, so noon stays 12 and midnight stays 0. 15:20 gives
        // "下午3点20分"; 00:30 gives "凌晨0点30分".
        int h12 = hour > 12 ? hour - 12 : hour;
        StringBuilder sb = new StringBuilder();
        sb.append(c.get(Calendar.MONTH) + 1).append("月").append(c.get(Calendar.DAY_OF_MONTH)).append("日");
        sb.append(part).append(h12).append("点");
        // Whole hours leave out the minutes, so 09:00 on May 3 gives "5月3日上午9点".
        if (minute > 0) {
            sb.append(minute).append("分");
        }
        return sb.toString();
    }

    /** days天后、从现在起一小时后的整点 */
    public static long getDefaultRemindTime(int days) {
        Calendar c = Calendar.getInstance();
        // Adds the days and one hour to now, then truncates to the hour. At 14:35 with days 0 this
        // gives 15:00 today; at 23:40 it rolls over to 00:00 the next day.
        c.add(Calendar.DAY_OF_MONTH, days);
        c.add(Calendar.HOUR_OF_DAY, 1);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** days天后的零点 */
    public static long getTimeAfterDays(int days) {
        Calendar c = Calendar.getInstance();
        // Truncates to midnight first and then adds days, so 0 gives today's midnight, 1
        // tomorrow's, and a negative value goes back.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }

    /**
     * 识别结果中的日期("yyyy-MM-dd")与时间("HH:mm:ss")合成时刻。
     * 都没有时取默认提醒时间；只有时间时取今天，已过则为明天；只有日期时取当天的默认时刻。
     */
    public static long getTimeMillis(String day, String time) {
        // With neither part given, the result is the next whole hour after one hour from now; at
        // 14:35 that is 15:00 today.
        if (day == null && time == null) {
            return getDefaultRemindTime(0);
        }
        try {
            Calendar c = Calendar.getInstance();
            // Seconds and milliseconds are cleared first, so a day given alone lands on an exact
            // minute.
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            if (day != null) {
                Calendar d = Calendar.getInstance();
                d.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(day));
                // Only year, month and day are copied; the time of day stays at now until the
                // branches below set it.
                c.set(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DAY_OF_MONTH));
            }
            if (time != null) {
                Calendar t = Calendar.getInstance();
                // Only hour, minute and second are taken from the parsed time; its date part is
                // ignored.
                t.setTime(new SimpleDateFormat("HH:mm:ss").parse(time));
                c.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY));
                c.set(Calendar.MINUTE, t.get(Calendar.MINUTE));
                c.set(Calendar.SECOND, t.get(Calendar.SECOND));
                // Only a bare time that is now or already past moves to the next day. At 10:00,
                // "09:30:00" gives tomorrow at 09:30. A given day is kept even if the result is
                // already in the past.
                if (day == null && c.getTimeInMillis() <= System.currentTimeMillis()) {
                    c.add(Calendar.DAY_OF_MONTH, 1);
                }
            } else {
                // A day given alone becomes 09:00:00.000 on that day.
                c.set(Calendar.HOUR_OF_DAY, DEFAULT_HOUR);
                c.set(Calendar.MINUTE, 0);
            }
            return c.getTimeInMillis();
        } catch (ParseException e) {
            // A day or time that cannot be parsed gives the same fallback as both being missing.
            return getDefaultRemindTime(0);
        }
    }

    public static Date parseDate(SimpleDateFormat format, String text) throws ParseException {
        return format.parse(text);
    }

    /** 提醒时间已过 */
    public static boolean isExpired(long time) {
        // Strictly earlier than now; a time equal to the current millisecond is not expired.
        return time < System.currentTimeMillis();
    }

    public static boolean isPast(long time) {
        return isExpired(time);
    }

    public static boolean isTimePassed(long time) {
        return isExpired(time);
    }

    private static boolean isSameDay(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        // Year plus day of year identifies one calendar day in the default time zone.
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }
}
