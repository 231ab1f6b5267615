package com.example.ecsywy.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateUtils {

	private static final String DATE = "yyyy-MM-dd";
	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	private static final Pattern JSON_DATE = Pattern.compile("/Date\\((-?\\d+)");

	public static String getCurrentDate() {
		return format(new Date(), DATE);
	}

	public static String getCurrentDateAndTime() {
		return format(new Date(), DATE_TIME);
	}

	/**
	 * e.g. "2018年03月05日 星期一".
	 */
	public static String getCurrentDateWithWeek() {
		return format(new Date(), "yyyy年MM月dd日 EEEE");
	}

	/**
	 * Seconds since 1970 as text.
	 */
	public static String getCurrentTimestamp() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	public static int getThisYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/**
	 * 1 for January to 12 for December.
	 */
	public static int getCurrentMonth() {
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	/**
	 * Monday of this week.
	 */
	public static String getDateOfWeekStart() {
		Calendar c = Calendar.getInstance();
		int offset = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		c.add(Calendar.DAY_OF_MONTH, -offset);
		return format(c.getTime(), DATE);
	}

	public static String getDateOfMonthStart() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		return format(c.getTime(), DATE);
	}

	public static String getDateOfQuarterStart() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.MONTH, c.get(Calendar.MONTH) / 3 * 3);
		return format(c.getTime(), DATE);
	}

	public static String getDateOfYearStart() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_YEAR, 1);
		return format(c.getTime(), DATE);
	}

	public static String getDesignedDataAndTime(long millis) {
		return format(new Date(millis), DATE_TIME);
	}

	/**
	 * Server time to "yyyy-MM-dd HH:mm" (last visit). Text that is no date comes back as given.
	 */
	public static String dateToString(String time) {
		return convert(time, "yyyy-MM-dd HH:mm");
	}

	/**
	 * Server time to the day, e.g. "2018年03月05日" (one group per day).
	 */
	public static String dateToString3(String time) {
		return convert(time, "yyyy年MM月dd日");
	}

	/**
	 * Server time to "yyyy-MM-dd".
	 */
	public static String dateToString4(String time) {
		return convert(time, DATE);
	}

	/**
	 * Server time to "yyyy-MM-dd HH:mm".
	 */
	public static String dateToString5(String time) {
		return convert(time, "yyyy-MM-dd HH:mm");
	}

	/**
	 * Server time to "yyyy-MM-dd HH:mm:ss", the form getDateTimeDistance reads.
	 */
	public static String dateToString7(String time) {
		return convert(time, DATE_TIME);
	}

	/**
	 * Milliseconds from start to end ("yyyy-MM-dd HH:mm:ss" or any server form); negative when end is
	 * earlier, 0 when either is no date.
	 */
	public static long getDateTimeDistance(String start, String end) {
		Date s = parse(start);
		Date e = parse(end);
		return s == null || e == null ? 0 : e.getTime() - s.getTime();
	}

	/**
	 * Remaining time as "1天05时30分08秒"; negative counts as 0.
	 */
	public static String getTimeExpend(long millis) {
		long seconds = Math.max(0, millis) / 1000;
		return String.format(Locale.CHINA, "%d天%02d时%02d分%02d秒",
				seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
	}

	private static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	private static String convert(String time, String pattern) {
		Date date = parse(time);
		return date == null ? (time == null ? "" : time) : format(date, pattern);
	}

	/**
	 * Reads "/Date(ms)/", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-ddTHH:mm:ss.SSS", "yyyy/MM/dd HH:mm" and
	 * "yyyy-MM-dd"; null when none fits.
	 */
	private static Date parse(String time) {
		if (time == null) {
			return null;
		}
		Matcher m = JSON_DATE.matcher(time);
		if (m.find()) {
			return new Date(Long.parseLong(m.group(1)));
		}
		String s = time.trim().replace('T', ' ').replace('/', '-');
		int dot = s.indexOf('.');
		if (dot > 0) {
			s = s.substring(0, dot);
		}
		String[] patterns = {DATE_TIME, "yyyy-MM-dd HH:mm", DATE};
		for (String pattern : patterns) {
			try {
				SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
				f.setLenient(false);
				return f.parse(s);
			} catch (ParseException ignored) {
			}
		}
		return null;
	}
}
