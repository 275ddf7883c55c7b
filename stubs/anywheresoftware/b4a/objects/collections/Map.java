/*
 * Stand-in for the B4J runtime class anywheresoftware.b4a.objects.collections.Map: a B4X Map, an
 * insertion-ordered java.util.LinkedHashMap.
 */
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class Map extends AbsObjectWrapper<java.util.Map<Object, Object>> {
	public void Initialize() {
		setObject(new LinkedHashMap<Object, Object>());
	}

	public void Put(Object key, Object value) {
		getObject().put(key, value);
	}

	/** The value of the key, or null. */
	public Object Get(Object key) {
		return getObject().get(key);
	}

	public Object GetDefault(Object key, Object defaultValue) {
		java.util.Map<Object, Object> m = getObject();
		return m.containsKey(key) ? m.get(key) : defaultValue;
	}

	public int getSize() {
		return getObject().size();
	}

	public Object GetKeyAt(int index) {
		return at(getObject().keySet().iterator(), index);
	}

	public Object GetValueAt(int index) {
		return at(getObject().values().iterator(), index);
	}

	private static Object at(Iterator<Object> it, int index) {
		if (index < 0)
			throw new IndexOutOfBoundsException("index " + index);
		for (int i = 0; i < index; i++)
			it.next();
		return it.next();
	}

	/** A snapshot of the keys in map order. */
	public BA.IterableList Keys() {
		List l = new List();
		l.setObject(new ArrayList<Object>(getObject().keySet()));
		return l;
	}
}
