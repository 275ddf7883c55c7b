/*
 * Stand-in for the B4J runtime class anywheresoftware.b4a.keywords.Common: the B4X keywords
 * (constants, math, number formatting, logging, Sender, LastException, Wait For) and the File,
 * DateTime, Regex and Bit objects. Generated code calls it statically and through a null field
 * `__c`, so every member is static.
 */
package anywheresoftware.b4a.keywords;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.collections.List;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static final String CRLF = "\n";
	public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();
	public static final DateTime DateTime = new DateTime();
	public static final Regex Regex = new Regex();
	public static final Bit Bit = new Bit();
	/** Screen scale set at start (dpi / 96). */
	public static float Density = 1;

	private static final Pattern NUMBER = Pattern.compile("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");

	public static void setDensity(double dpi) {
		Density = (float) (dpi / 96);
	}

	// ---- logging ----
	public static void LogImpl(String id, String message, int color) {
		System.out.println(message);
	}

	public static void LogDebug(String message) {
		System.out.println(message);
	}

	// ---- runtime ----
	/** The object that raised the event being handled. */
	public static Object Sender(BA ba) {
		return BA.senderHolder.get();
	}

	public static B4AException LastException(BA ba) {
		B4AException e = new B4AException();
		e.setObject(ba.getLastException());
		return e;
	}

	/** Parks the resumable sub until the event arrives (from that sender, when given). */
	public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object sender) {
		ba.waitFor(event, rs, sender);
	}

	public static String GetSystemProperty(String key, String defaultValue) {
		return System.getProperty(key, defaultValue);
	}

	public static String GetEnvironmentVariable(String key, String defaultValue) {
		String v = System.getenv(key);
		return v == null ? defaultValue : v;
	}

	public static List ArrayToList(Object[] array) {
		List l = new List();
		l.setObject(new ArrayList<Object>(Arrays.asList(array)));
		return l;
	}

	// ---- strings and numbers ----
	public static boolean IsNumber(String s) {
		return s != null && NUMBER.matcher(s.trim()).matches();
	}

	public static boolean Not(boolean b) {
		return !b;
	}

	public static char Chr(int code) {
		return (char) code;
	}

	/** The number with at least minInt integer digits, at most maxFrac decimals and "," grouping. */
	public static String NumberFormat(double number, int minInt, int maxFrac) {
		return NumberFormat2(number, minInt, maxFrac, 0, true);
	}

	public static String NumberFormat2(double number, int minInt, int maxFrac, int minFrac, boolean grouping) {
		DecimalFormat f = new DecimalFormat("0", DecimalFormatSymbols.getInstance(java.util.Locale.ROOT));
		f.setRoundingMode(RoundingMode.HALF_UP);
		f.setGroupingUsed(grouping);
		f.setGroupingSize(3);
		f.setMinimumIntegerDigits(minInt);
		f.setMaximumFractionDigits(maxFrac);
		f.setMinimumFractionDigits(minFrac);
		return f.format(number);
	}

	// ---- math (…D functions work in degrees) ----
	public static double Abs(double d) {
		return Math.abs(d);
	}

	public static double Max(double a, double b) {
		return Math.max(a, b);
	}

	public static double Min(double a, double b) {
		return Math.min(a, b);
	}

	public static double Floor(double d) {
		return Math.floor(d);
	}

	public static double Ceil(double d) {
		return Math.ceil(d);
	}

	public static double Power(double base, double exponent) {
		return Math.pow(base, exponent);
	}

	public static double Logarithm(double number, double base) {
		return Math.log(number) / Math.log(base);
	}

	public static double Sin(double radians) {
		return Math.sin(radians);
	}

	public static double Cos(double radians) {
		return Math.cos(radians);
	}

	public static double ACos(double value) {
		return Math.acos(value);
	}

	public static double SinD(double degrees) {
		return Math.sin(Math.toRadians(degrees));
	}

	public static double CosD(double degrees) {
		return Math.cos(Math.toRadians(degrees));
	}

	public static double TanD(double degrees) {
		return Math.tan(Math.toRadians(degrees));
	}

	public static double ATanD(double value) {
		return Math.toDegrees(Math.atan(value));
	}
}
