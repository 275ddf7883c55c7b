/*
 * Stand-in for the B4J library class anywheresoftware.b4j.objects.CheckboxWrapper: a CheckBox.
 */
package anywheresoftware.b4j.objects;

import javafx.scene.control.CheckBox;

public class CheckboxWrapper extends NodeWrapper<CheckBox> {
	public boolean getChecked() {
		return getObject().isSelected();
	}

	public void setChecked(boolean checked) {
		getObject().setSelected(checked);
	}
}
