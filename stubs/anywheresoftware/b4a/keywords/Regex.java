/*
 * Stand-in for the B4J runtime class anywheresoftware.b4a.keywords.Regex: splitting and matching
 * with java.util.regex.
 */
package anywheresoftware.b4a.keywords;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import anywheresoftware.b4a.AbsObjectWrapper;

public class Regex {
	/** The parts of text between matches of pattern; trailing empty parts are dropped. */
	public static String[] Split(String pattern, String text) {
		return Pattern.compile(pattern).split(text);
	}

	public static MatcherWrapper Matcher(String pattern, String text) {
		MatcherWrapper m = new MatcherWrapper();
		m.setObject(Pattern.compile(pattern).matcher(text));
		return m;
	}

	/** Holds a java.util.regex.Matcher. */
	public static class MatcherWrapper extends AbsObjectWrapper<Matcher> {
	}
}
