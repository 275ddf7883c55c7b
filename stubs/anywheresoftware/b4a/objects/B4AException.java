/*
 * Stand-in for the B4J runtime class anywheresoftware.b4a.objects.B4AException: the exception a
 * sub caught last (LastException); its text form is the exception's toString.
 */
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;

public class B4AException extends AbsObjectWrapper<Exception> {
	/** The exception's message, or its class name when it has none. */
	public String getMessage() {
		String m = getObject().getMessage();
		return m != null ? m : getObject().toString();
	}
}
