/*
 * Stand-in for the B4J runtime class anywheresoftware.b4a.keywords.StringBuilderWrapper: a
 * java.lang.StringBuilder; its text is what toString gives.
 */
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.AbsObjectWrapper;

public class StringBuilderWrapper extends AbsObjectWrapper<StringBuilder> {
	public void Initialize() {
		setObject(new StringBuilder());
	}
}
