/*
 * Map wrapper (this project's): a line through coordinates, wrapping
 * jfxtras.labs.map.render.DefaultMapLine.
 */
package uk.co.jalmevik.b4j.jfxtras.labs.map.render;

import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import javafx.scene.paint.Color;
import jfxtras.labs.map.Coordinate;

@BA.ShortName("DefaultMapLine")
public class DefaultMapLine extends AbsObjectWrapper<jfxtras.labs.map.render.DefaultMapLine> {
	/**
	 * Coordinates: a List of jfxtras Coordinates (Coordinate.getObject()) or Coordinate wrappers.
	 * The line keeps its own copy, so the list may be cleared and refilled afterwards.
	 */
	public void Initialize2(String Name, Color Color, double Width, double DashOffset, List Coordinates) {
		ArrayList<Coordinate> points = new ArrayList<Coordinate>();
		for (Object o : Coordinates.getObject())
			points.add((Coordinate) (o instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) o).getObject() : o));
		setObject(new jfxtras.labs.map.render.DefaultMapLine(Name, Color, Width, DashOffset, points));
	}
}
