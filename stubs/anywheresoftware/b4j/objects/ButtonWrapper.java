/*
 * Stand-in for the B4J library class anywheresoftware.b4j.objects.ButtonWrapper (with its nested
 * RadioButtonWrapper): a Button, and a RadioButton.
 */
package anywheresoftware.b4j.objects;

import javafx.scene.control.Button;
import javafx.scene.control.RadioButton;

public class ButtonWrapper extends NodeWrapper<Button> {

	public static class RadioButtonWrapper extends NodeWrapper<RadioButton> {
		public boolean getSelected() {
			return getObject().isSelected();
		}

		public void setSelected(boolean selected) {
			getObject().setSelected(selected);
		}
	}
}
