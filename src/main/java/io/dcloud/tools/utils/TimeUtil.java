/*
 * Formats and parses dates with SimpleDateFormat, using the pattern yyyy-MM-dd HH:mm:ss by
 * default. It also turns 0-based indexes into weekday and month names and measures the absolute
 * gap between two dates in whole days, minutes or seconds.
 */
package io.dcloud.tools.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

	/**
	 * Only the first pattern is used. An invalid pattern is caught and the string NULL is
	 * returned; formatting uses the default time zone with Locale.CHINA.
	 */
	public static String formatUTC(long millis, String... str) {
		if (str.length <= 0) {
			str = new String[] { "yyyy-MM-dd HH:mm:ss" };
		}
		SimpleDateFormat dateFormat = null;
		try {
			dateFormat = new SimpleDateFormat(str[0], Locale.CHINA);
		} catch (Throwable e) {

		}
		return (dateFormat == null) ? "NULL" : dateFormat.format(millis);
	}

	public static String Time2String(Date time, String... str) {
		if (str.length > 0) {
			// Unlike formatUTC, a bad pattern here throws.
			return new SimpleDateFormat(str[0]).format(time);
		} else {
			return Time2String(time, "yyyy-MM-dd HH:mm:ss");
		}
	}

	public static Date String2Time(String time, String... str) {
		if (str.length > 0) {
			try {
				return new SimpleDateFormat(str[0]).parse(time);
			} catch (Exception e) {
				e.printStackTrace();
				// A parse failure yields the current time, not null.
				return new Date();
			}
		} else {
			return String2Time(time, "yyyy-MM-dd HH:mm:ss");
		}

	}

	/**
	 * <p>Title: getWeek</p>
	 * @param index 0:星期日 1-6
	 * @param weekdays 星期前缀可自定义，默认为"星期"
	 * @return str : 前缀+日/一~六
	 */
	public static String getWeek(int index, String... weekdays) {
		String prefix = "星期";
		if (weekdays.length > 0) {
			prefix = weekdays[0];
		}
		String[] week = { prefix + "日", prefix + "一", prefix + "二", prefix + "三",
				prefix + "四", prefix + "五", prefix + "六" };
		// Expects a non-negative index; the modulo wraps larger ones, so 8 becomes 1 and gives the
		// prefix plus 一.
		index = index % week.length;
		return week[index];
	}

	public static String getWeekE(int index) {
		String[] week = new String[] { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri",
				"Sat" };
		index = index % week.length;
		return week[index];
	}

	/**
	 * <p>Title: getMonth</p>
	 * @param index 0-11
	 * @return
	 */
	public static String getMonth(int index) {
		String[] str = new String[] { "一月", "二月", "三月", "四月", "五月", "六月", "七月",
				"八月", "九月", "十月", "十一月", "十二月" };
		index = index % str.length;
		return str[index];
	}

	public static String getMonthE(int index) {
		String[] str = new String[] { "Jan", "Feb", "Mar", "Apr", "May", "Jun",
				"Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
		index = index % str.length;
		return str[index];
	}

	/**
	 * * <p>Title: getDiffDays</p>
	 * @param start
	 * @param end
	 * @param isStart 为true时不足一天的部分按一天计，默认false；
	 * @return
	 */
	public static long getDiffDays(Date start, Date end, boolean... isStart) {
		// One day is 86,400,000 ms and the gap is floored, so 25 hours gives 1, or 2 when
		// isStart[0] is true.
		long Nd = 3600 * 24 * 1000;
		long diff = Math.abs(end.getTime() - start.getTime());
		long day = diff / (Nd);
		if (isStart.length > 0) {
			if (isStart[0]) {
				if (diff % (Nd) != 0) {
					day += 1;
				}
			}
		}
		return day;
	}

	public static long getDiffMinutes(Date start, Date end) {
		long Nm = 60 * 1000;
		long diff = Math.abs(end.getTime() - start.getTime());
		long min = diff / Nm;
		return min;
	}

	public static long getDiffSeconds(Date start, Date end) {
		long Ns = 1000;
		long diff = Math.abs(end.getTime() - start.getTime());
		long sec = diff / Ns;
		return sec;
	}

	public static int getWeekIndex(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar numbers Sunday as 1 through Saturday as 7, so subtracting one yields the 0 to 6
		// index that getWeek and getWeekE expect.
		return (c.get(Calendar.DAY_OF_WEEK) - 1);
	}
}
