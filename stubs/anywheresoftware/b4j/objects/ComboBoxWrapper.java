/*
 * Stand-in for the B4J library class anywheresoftware.b4j.objects.ComboBoxWrapper: a ComboBox.
 */
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import javafx.scene.control.ComboBox;

public class ComboBoxWrapper extends NodeWrapper<ComboBox<Object>> {
	/** The combo box's own items as a List. */
	public List getItems() {
		return AbsObjectWrapper.ConvertToWrapper(new List(), getObject().getItems());
	}

	public Object getValue() {
		return getObject().getValue();
	}

	public void setValue(Object value) {
		getObject().setValue(value);
	}

	public void setEditable(boolean editable) {
		getObject().setEditable(editable);
	}

	public void setSelectedIndex(int index) {
		getObject().getSelectionModel().select(index);
	}
}
