/*
 * Stand-in for the B4J runtime class anywheresoftware.b4a.keywords.DateTime: ticks (milliseconds
 * since 1970) and their text form in the shared date and time formats (local time zone).
 */
package anywheresoftware.b4a.keywords;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTime {
	public static final long TicksPerMinute = 60 * 1000L;
	public static final long TicksPerHour = 60 * TicksPerMinute;
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	public static long getNow() {
		return System.currentTimeMillis();
	}

	public static synchronized void setDateFormat(String pattern) {
		dateFormat = new SimpleDateFormat(pattern);
	}

	public static synchronized void setTimeFormat(String pattern) {
		timeFormat = new SimpleDateFormat(pattern);
	}

	public static synchronized String Date(long ticks) {
		return dateFormat.format(new Date(ticks));
	}

	public static synchronized String Time(long ticks) {
		return timeFormat.format(new Date(ticks));
	}

	/** The ticks of the date (in the date format) at 00:00; throws when it does not parse. */
	public static synchronized long DateParse(String date) throws ParseException {
		return dateFormat.parse(date).getTime();
	}

	/** The ticks of date and time given in the date and the time format. */
	public static synchronized long DateTimeParse(String date, String time) throws ParseException {
		SimpleDateFormat f = new SimpleDateFormat(dateFormat.toPattern() + " " + timeFormat.toPattern());
		return f.parse(date + " " + time).getTime();
	}

	/** The ticks moved by whole years, months and days (calendar arithmetic in local time). */
	public static long Add(long ticks, int years, int months, int days) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ticks);
		c.add(Calendar.YEAR, years);
		c.add(Calendar.MONTH, months);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTimeInMillis();
	}

	public static int GetHour(long ticks) {
		return field(ticks, Calendar.HOUR_OF_DAY);
	}

	public static int GetMinute(long ticks) {
		return field(ticks, Calendar.MINUTE);
	}

	public static int GetSecond(long ticks) {
		return field(ticks, Calendar.SECOND);
	}

	private static int field(long ticks, int field) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ticks);
		return c.get(field);
	}
}
