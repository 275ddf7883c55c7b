/*
 * Stand-in for the B4J runtime class anywheresoftware.b4a.AbsObjectWrapper: a wrapper that holds
 * one library object (a JavaFX node, a stream, a list ...) for generated code.
 */
package anywheresoftware.b4a;

public abstract class AbsObjectWrapper<T> {
	private T object;

	public T getObject() {
		return object;
	}

	public void setObject(T object) {
		this.object = object;
	}

	public boolean IsInitialized() {
		return object != null;
	}

	@SuppressWarnings("unchecked")
	public static <W extends AbsObjectWrapper<?>> W ConvertToWrapper(W wrapper, Object o) {
		((AbsObjectWrapper<Object>) wrapper).setObject(o instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) o).getObject() : o);
		return wrapper;
	}

	/** A new wrapper of the given type around o. */
	@SuppressWarnings("unchecked")
	public static Object wrap(Class<?> wrapperType, Object o) {
		try {
			java.lang.reflect.Constructor<?> c = wrapperType.getDeclaredConstructor();
			c.setAccessible(true);
			AbsObjectWrapper<Object> w = (AbsObjectWrapper<Object>) c.newInstance();
			w.setObject(o);
			return w;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String toString() {
		return String.valueOf(object);
	}
}
