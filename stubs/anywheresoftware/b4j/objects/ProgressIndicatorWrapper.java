/*
 * Stand-in for the B4J library class anywheresoftware.b4j.objects.ProgressIndicatorWrapper (with its
 * nested ProgressBarWrapper): progress indicators.
 */
package anywheresoftware.b4j.objects;

import javafx.scene.control.ProgressBar;
import javafx.scene.control.ProgressIndicator;

public class ProgressIndicatorWrapper<T extends ProgressIndicator> extends NodeWrapper<T> {

	public static class ProgressBarWrapper extends ProgressIndicatorWrapper<ProgressBar> {
	}
}
