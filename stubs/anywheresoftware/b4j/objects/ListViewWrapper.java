/*
 * Stand-in for the B4J library class anywheresoftware.b4j.objects.ListViewWrapper: a ListView.
 */
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import javafx.scene.control.ListView;

public class ListViewWrapper extends NodeWrapper<ListView<Object>> {
	/** The list view's own items as a List. */
	public List getItems() {
		return AbsObjectWrapper.ConvertToWrapper(new List(), getObject().getItems());
	}

	public Object getSelectedItem() {
		return getObject().getSelectionModel().getSelectedItem();
	}

	/** The selected index, or -1. */
	public int getSelectedIndex() {
		return getObject().getSelectionModel().getSelectedIndex();
	}

	public void setSelectedIndex(int index) {
		if (index < 0)
			getObject().getSelectionModel().clearSelection();
		else
			getObject().getSelectionModel().select(index);
	}
}
