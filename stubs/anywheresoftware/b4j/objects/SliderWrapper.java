/*
 * Stand-in for the B4J library class anywheresoftware.b4j.objects.SliderWrapper: a Slider.
 */
package anywheresoftware.b4j.objects;

import javafx.scene.control.Slider;

public class SliderWrapper extends NodeWrapper<Slider> {
	public double getValue() {
		return getObject().getValue();
	}

	public void setValue(double value) {
		getObject().setValue(value);
	}
}
