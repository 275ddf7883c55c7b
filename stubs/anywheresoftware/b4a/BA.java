/*
 * Stand-in for the B4J runtime class anywheresoftware.b4a.BA: the per-module context of generated
 * code. It keeps the module's sub table (methods named _x, found by loadHtSubs), raises events by
 * name into those subs, holds the last caught exception and converts values the way B4X does.
 */
package anywheresoftware.b4a;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javafx.application.Platform;

public class BA {
	public HashMap<String, Method> htSubs = new HashMap<String, Method>();
	public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
	public final String className;
	/** The class module instance, or null for a static module. */
	public final Object instance;
	private Class<?> moduleClass;
	private Exception lastException;
	private final ArrayList<Object[]> waiting = new ArrayList<Object[]>();

	public BA(String packageName, String className, Object instance) {
		this.className = className;
		this.instance = instance;
	}

	public Class<?> getModuleClass() {
		if (moduleClass == null) {
			try {
				moduleClass = instance != null ? instance.getClass() : Class.forName(className);
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		}
		return moduleClass;
	}

	public void loadHtSubs(Class<?> c) {
		moduleClass = c;
		for (Method m : c.getDeclaredMethods()) {
			if (m.getName().startsWith("_")) {
				m.setAccessible(true);
				htSubs.put(m.getName().toLowerCase(), m);
			}
		}
	}

	public boolean subExists(String sub) {
		return htSubs.containsKey("_" + sub.toLowerCase());
	}

	/** The BA of a module given as its class (static module) or its instance (class module). */
	public static BA of(Object target) {
		if (target instanceof BA)
			return (BA) target;
		try {
			if (target instanceof Class) {
				Field f = ((Class<?>) target).getField("ba");
				return (BA) f.get(null);
			}
			Field f = target.getClass().getField("ba");
			return (BA) f.get(target);
		} catch (Exception e) {
			throw new RuntimeException("no BA in " + target, e);
		}
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrors, Object... params) {
		String name = event.toLowerCase();
		ArrayList<Object[]> resumed = new ArrayList<Object[]>();
		for (Iterator<Object[]> it = waiting.iterator(); it.hasNext();) {
			Object[] w = it.next();
			if (w[0].equals(name) && (w[2] == null || w[2] == sender)) {
				it.remove();
				resumed.add(w);
			}
		}
		for (Object[] w : resumed) {
			senderHolder.set(sender);
			try {
				((ResumableSub) w[1]).resume(this, params);
			} catch (Exception e) {
				printException(e, true);
			}
		}
		Method m = htSubs.get("_" + name);
		if (m == null)
			return null;
		senderHolder.set(sender);
		try {
			return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : instance, convertArgs(m, params));
		} catch (InvocationTargetException e) {
			Throwable t = e.getCause();
			if (throwErrors)
				throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
			printException(t, true);
			return null;
		} catch (IllegalAccessException | IllegalArgumentException e) {
			throw new RuntimeException("calling " + m, e);
		}
	}

	/** Raises the event on the FX thread (the thread all subs run on). */
	public void raiseEventFromDifferentThread(final Object sender, final String event, final Object... params) {
		if (Platform.isFxApplicationThread())
			raiseEvent(sender, event, params);
		else
			Platform.runLater(() -> raiseEvent(sender, event, params));
	}

	/** Parks a resumable sub until the next event of that name (from that sender, when given). */
	public void waitFor(String event, ResumableSub rs, Object sender) {
		waiting.add(new Object[] { event.toLowerCase(), rs, sender });
	}

	private static Object[] convertArgs(Method m, Object[] params) {
		Class<?>[] types = m.getParameterTypes();
		Object[] args = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			Object p = params != null && i < params.length ? params[i] : null;
			Class<?> t = types[i];
			if (p instanceof Number && t.isPrimitive()) {
				Number n = (Number) p;
				if (t == int.class) p = n.intValue();
				else if (t == double.class) p = n.doubleValue();
				else if (t == long.class) p = n.longValue();
				else if (t == float.class) p = n.floatValue();
				else if (t == short.class) p = n.shortValue();
				else if (t == byte.class) p = n.byteValue();
			} else if (p != null && !t.isPrimitive() && !t.isInstance(p) && AbsObjectWrapper.class.isAssignableFrom(t)) {
				p = AbsObjectWrapper.wrap(t, p instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) p).getObject() : p);
			}
			args[i] = p;
		}
		return args;
	}

	public void setLastException(Exception e) {
		lastException = e;
	}

	public Exception getLastException() {
		return lastException;
	}

	/**
	 * Always false here, so generated code always takes the non-shell path; the B4J runtime
	 * answers from whether the app runs in its debug shell mode.
	 */
	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	public static void printException(Throwable t, boolean details) {
		t.printStackTrace();
	}

	// ---- conversions ----
	public static String NumberToString(double d) {
		if (d == Math.floor(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15)
			return Long.toString((long) d);
		return Double.toString(d);
	}

	public static String NumberToString(float f) {
		return NumberToString((double) f);
	}

	public static String NumberToString(int i) {
		return Integer.toString(i);
	}

	public static String NumberToString(long l) {
		return Long.toString(l);
	}

	public static String ObjectToString(Object o) {
		if (o == null)
			return "null";
		if (o instanceof Double || o instanceof Float)
			return NumberToString(((Number) o).doubleValue());
		return String.valueOf(o);
	}

	public static double ObjectToNumber(Object o) {
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		if (o instanceof Character)
			return (Character) o;
		return Double.parseDouble(String.valueOf(o).trim());
	}

	public static long ObjectToLongNumber(Object o) {
		if (o instanceof Number)
			return ((Number) o).longValue();
		String s = String.valueOf(o).trim();
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return (long) Double.parseDouble(s);
		}
	}

	public static boolean ObjectToBoolean(Object o) {
		if (o instanceof Boolean)
			return (Boolean) o;
		return Boolean.parseBoolean(String.valueOf(o).trim());
	}

	public static char ObjectToChar(Object o) {
		if (o instanceof Character)
			return (Character) o;
		return String.valueOf(o).charAt(0);
	}

	/** The index of the first case equal to the value, or -1. */
	public static int switchObjectToInt(Object test, Object... cases) {
		for (int i = 0; i < cases.length; i++) {
			if (test == null ? cases[i] == null : (test instanceof Number && cases[i] instanceof Number
					? ((Number) test).doubleValue() == ((Number) cases[i]).doubleValue() : test.equals(cases[i])))
				return i;
		}
		return -1;
	}

	/** "[field=value, ...]" of the public fields of a B4X type. */
	public static String TypeToString(Object o, boolean isClass) {
		StringBuilder sb = new StringBuilder("[");
		for (Field f : o.getClass().getFields()) {
			if (Modifier.isStatic(f.getModifiers()))
				continue;
			if (sb.length() > 1)
				sb.append(", ");
			try {
				sb.append(f.getName()).append('=').append(ObjectToString(f.get(o)));
			} catch (IllegalAccessException e) {
				sb.append(f.getName()).append("=?");
			}
		}
		return sb.append(']').toString();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Object getEnumFromString(Class<?> c, String name) {
		return Enum.valueOf((Class<Enum>) c, name);
	}

	/** Lists that generated For Each loops walk. */
	public interface IterableList {
		int getSize();

		Object Get(int index);
	}

	/** A sub that continues after Wait For: resume is called again with the event's parameters. */
	public abstract static class ResumableSub {
		public int state;
		public int catchState;

		public abstract void resume(BA ba, Object[] result) throws Exception;
	}

	@Retention(RetentionPolicy.RUNTIME)
	public @interface ShortName {
		String value();
	}

	public interface SubDelegator {
		Object SubNotFound = new Object();

		Object callSub(String sub, Object sender, Object[] args) throws Exception;
	}
}
