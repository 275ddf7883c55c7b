/*
 * Stand-in for the B4J runtime class anywheresoftware.b4a.objects.collections.List: a B4X List,
 * holding a java.util.List (getObject gives it to other stand-ins).
 */
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class List extends AbsObjectWrapper<java.util.List<Object>> implements BA.IterableList {
	public void Initialize() {
		setObject(new ArrayList<Object>());
	}

	/** Shares the items of the other list. */
	public void Initialize2(List other) {
		setObject(other.getObject());
	}

	public void Add(Object item) {
		getObject().add(item);
	}

	public void AddAll(List other) {
		getObject().addAll(other.getObject());
	}

	public void AddAllAt(int index, List other) {
		getObject().addAll(index, other.getObject());
	}

	@Override
	public Object Get(int index) {
		return getObject().get(index);
	}

	public void Set(int index, Object item) {
		getObject().set(index, item);
	}

	public void RemoveAt(int index) {
		getObject().remove(index);
	}

	public void Clear() {
		getObject().clear();
	}

	@Override
	public int getSize() {
		return getObject().size();
	}

	public int IndexOf(Object item) {
		return getObject().indexOf(item);
	}
}
