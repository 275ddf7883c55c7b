/*
 * Map wrapper (this project's): keeps a node (e.g. an info window pane) at a latitude/longitude of
 * the map. jfxtras has no such thing; MapPane.AddMapNodeHost adds the node over the map and moves
 * it with each render through the map's coordinate-to-pixel mapping.
 */
package uk.co.jalmevik.b4j.jfxtras.labs.map.render;

import java.awt.Point;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import javafx.scene.Node;
import jfxtras.labs.map.MapControlable;

@BA.ShortName("MapNodeHost")
public class MapNodeHost extends AbsObjectWrapper<MapNodeHost.Host> {
	/** OffsetX/OffsetY: pixels from the map point to the node's top left corner. */
	public void Initialize(Node Node, double Latitude, double Longitude, int OffsetX, int OffsetY) {
		setObject(new Host(Node, Latitude, Longitude, OffsetX, OffsetY));
	}

	public static class Host {
		public final Node node;
		final double lat, lon;
		final int dx, dy;

		Host(Node node, double lat, double lon, int dx, int dy) {
			this.node = node;
			this.lat = lat;
			this.lon = lon;
			this.dx = dx;
			this.dy = dy;
		}

		/** Moves the node to its point on the map as the map now shows it. */
		public void place(MapControlable map) {
			Point p = map.getMapPoint(lat, lon, false);
			node.relocate(p.x + dx, p.y + dy);
		}
	}
}
