/*
 * Map wrapper (this project's): a shaded circle at a latitude/longitude. jfxtras' own
 * SimpleMapMarker builds its circle with Builder classes that JavaFX 21 no longer has, so this
 * marker implements jfxtras' MapMarkable itself. A click raises
 * <EventName>_MouseClicked(marker, event).
 */
package uk.co.jalmevik.b4j.jfxtras.labs.map.render;

import java.awt.Point;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.NodeWrapper;

import javafx.collections.ObservableList;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.paint.CycleMethod;
import javafx.scene.paint.RadialGradient;
import javafx.scene.paint.Stop;
import javafx.scene.shape.Circle;
import jfxtras.labs.map.MapControlable;
import jfxtras.labs.map.render.MapMarkable;

@BA.ShortName("SimpleMapMarker")
public class SimpleMapMarker extends AbsObjectWrapper<SimpleMapMarker.Marker> {
	/** Size is the circle's radius in pixels. */
	public void Initialize2(BA ba, String EventName, int Size, Color Color, double Latitude, double Longitude) {
		Marker m = new Marker(Size, Color, Latitude, Longitude);
		SimpleMapMarker sender = new SimpleMapMarker();
		sender.setObject(m);
		raiseClicks(m.circle, ba, EventName, sender);
		setObject(m);
	}

	/**
	 * Raises <EventName>_MouseClicked(sender, event) when the mouse is pressed and released on the
	 * node without moving. JavaFX's own MOUSE_CLICKED does not reach a marker: jfxtras draws the map
	 * anew on every release, taking the marker out of the scene and in again.
	 */
	static void raiseClicks(Node node, final BA ba, String EventName, final AbsObjectWrapper<?> sender) {
		final String event = EventName.toLowerCase() + "_mouseclicked";
		node.setOnMouseReleased(e -> {
			if (!e.isStillSincePress())
				return;
			NodeWrapper.MouseEventWrapper w = new NodeWrapper.MouseEventWrapper();
			w.setObject(e.copyFor(e.getSource(), e.getTarget(), MouseEvent.MOUSE_CLICKED));
			ba.raiseEvent(sender, event, sender, w);
		});
	}

	public void SetCursor(Cursor Cursor) {
		getObject().circle.setCursor(Cursor);
	}

	/** Kept as the circle's user data. */
	public void setTag(Object Tag) {
		getObject().circle.setUserData(Tag);
	}

	/** The marker the map draws: a circle lit from the upper left, centred on its point. */
	public static class Marker implements MapMarkable {
		final Circle circle;
		final double lat, lon;

		Marker(int size, Color color, double lat, double lon) {
			this.lat = lat;
			this.lon = lon;
			circle = new Circle(size, new RadialGradient(0, 0, -size / 3.0, -size / 3.0, size, false, CycleMethod.NO_CYCLE,
					new Stop(0, color), new Stop(1, Color.BLACK)));
		}

		public double getLat() {
			return lat;
		}

		public double getLon() {
			return lon;
		}

		public Node getNode() {
			return circle;
		}

		/** Called by the map on every render (after it cleared its tiles group); skipped when off the map. */
		public void render(MapControlable map) {
			Point p = map.getMapPoint(lat, lon, true);
			if (p == null)
				return;
			circle.setTranslateX(p.x);
			circle.setTranslateY(p.y);
			ObservableList<Node> nodes = map.getTilesGroup().getChildren();
			if (!nodes.contains(circle))
				nodes.add(circle);
		}
	}
}
