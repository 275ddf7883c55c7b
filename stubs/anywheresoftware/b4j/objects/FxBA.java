/*
 * Stand-in for the B4J runtime class anywheresoftware.b4j.objects.FxBA: the BA of a JavaFX program,
 * with the running Application.
 */
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import javafx.application.Application;

public class FxBA extends BA {
	public static Application application;

	public FxBA(String packageName, String className, Object instance) {
		super(packageName, className, instance);
	}
}
