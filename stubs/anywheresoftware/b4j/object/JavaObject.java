/*
 * Stand-in for the B4J library class anywheresoftware.b4j.object.JavaObject: calls methods of any
 * object, or static methods of a class, by name through reflection.
 */
package anywheresoftware.b4j.object;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import anywheresoftware.b4a.AbsObjectWrapper;

public class JavaObject extends AbsObjectWrapper<Object> {
	/** Holds the class, so that RunMethod calls its static methods. */
	public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
		setObject(Class.forName(className));
		return this;
	}

	/**
	 * Calls the public method of that name whose parameters take the arguments (null args = none).
	 * On a held class its static methods come first.
	 */
	public Object RunMethod(String name, Object[] args) throws Exception {
		Object target = getObject();
		if (args == null)
			args = new Object[0];
		Method m = null;
		if (target instanceof Class)
			m = find((Class<?>) target, name, args, true);
		if (m == null)
			m = find(target.getClass(), name, args, false);
		if (m == null)
			throw new NoSuchMethodException(target.getClass().getName() + "." + name + " with " + args.length + " arguments");
		Class<?>[] types = m.getParameterTypes();
		Object[] converted = new Object[args.length];
		for (int i = 0; i < args.length; i++)
			converted[i] = convert(types[i], args[i]);
		try {
			return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : target, converted);
		} catch (InvocationTargetException e) {
			Throwable t = e.getCause();
			throw t instanceof Exception ? (Exception) t : new RuntimeException(t);
		}
	}

	/** RunMethod with the result wrapped in a new JavaObject. */
	public JavaObject RunMethodJO(String name, Object[] args) throws Exception {
		JavaObject jo = new JavaObject();
		jo.setObject(RunMethod(name, args));
		return jo;
	}

	private static Method find(Class<?> c, String name, Object[] args, boolean statics) {
		for (Method m : c.getMethods()) {
			if (!m.getName().equals(name) || m.getParameterCount() != args.length
					|| Modifier.isStatic(m.getModifiers()) != statics)
				continue;
			Class<?>[] types = m.getParameterTypes();
			boolean ok = true;
			for (int i = 0; i < types.length && ok; i++)
				ok = fits(types[i], args[i]);
			if (ok)
				return accessible(m);
		}
		return null;
	}

	/** The same method declared by a public type (a method of a non-public class cannot be invoked). */
	private static Method accessible(Method m) {
		if (Modifier.isPublic(m.getDeclaringClass().getModifiers()))
			return m;
		for (Class<?> c = m.getDeclaringClass(); c != null; c = c.getSuperclass()) {
			Method p = publicIn(c, m);
			if (p != null)
				return p;
			for (Class<?> i : c.getInterfaces()) {
				p = publicIn(i, m);
				if (p != null)
					return p;
			}
		}
		return m;
	}

	private static Method publicIn(Class<?> c, Method m) {
		if (!Modifier.isPublic(c.getModifiers()))
			return null;
		try {
			return c.getMethod(m.getName(), m.getParameterTypes());
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	private static boolean fits(Class<?> type, Object arg) {
		if (arg == null)
			return !type.isPrimitive();
		if (!type.isPrimitive())
			return type.isInstance(arg);
		if (type == boolean.class)
			return arg instanceof Boolean;
		if (type == char.class)
			return arg instanceof Character;
		return arg instanceof Number;
	}

	private static Object convert(Class<?> type, Object arg) {
		if (!(arg instanceof Number) || !type.isPrimitive())
			return arg;
		Number n = (Number) arg;
		if (type == int.class) return n.intValue();
		if (type == long.class) return n.longValue();
		if (type == double.class) return n.doubleValue();
		if (type == float.class) return n.floatValue();
		if (type == short.class) return n.shortValue();
		if (type == byte.class) return n.byteValue();
		return arg;
	}
}
