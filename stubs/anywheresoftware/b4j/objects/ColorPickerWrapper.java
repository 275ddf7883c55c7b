/*
 * Stand-in for the B4J library class anywheresoftware.b4j.objects.ColorPickerWrapper: a ColorPicker.
 */
package anywheresoftware.b4j.objects;

import javafx.scene.control.ColorPicker;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;

public class ColorPickerWrapper extends NodeWrapper<ColorPicker> {
	public Color getSelectedColor() {
		return getObject().getValue();
	}

	public void setSelectedColor(Paint color) {
		getObject().setValue((Color) color);
	}
}
