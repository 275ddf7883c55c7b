/*
 * Stand-in for the B4J runtime class anywheresoftware.b4a.keywords.Bit: integer bit helpers.
 */
package anywheresoftware.b4a.keywords;

public class Bit {
	public static String ToHexString(int value) {
		return Integer.toHexString(value);
	}

	/** The integer written in the given radix (e.g. 16 for hex). */
	public static int ParseInt(String value, int radix) {
		return Integer.parseInt(value, radix);
	}
}
