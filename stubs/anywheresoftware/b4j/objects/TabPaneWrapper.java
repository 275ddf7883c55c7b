/*
 * Stand-in for the B4J library class anywheresoftware.b4j.objects.TabPaneWrapper (with its nested
 * TabWrapper): a TabPane and its tabs.
 */
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

public class TabPaneWrapper extends NodeWrapper<TabPane> {
	public int getSelectedIndex() {
		return getObject().getSelectionModel().getSelectedIndex();
	}

	public void setSelectedIndex(int index) {
		getObject().getSelectionModel().select(index);
	}

	public static class TabWrapper extends AbsObjectWrapper<Tab> {
	}
}
