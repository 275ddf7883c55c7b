/*
 * Map wrapper (this project's): the tiled map, wrapping jfxtras.labs.map.MapPane. It raises to the
 * module <EventName>_MousePressed/_MouseReleased/_MouseDragged(MouseEvent) for the map surface,
 * _Resize(width, height) when the pane changes size and _Rendered after the map has drawn its tiles,
 * markers and lines anew (zoom, move, resize, markers or lines added or removed). It also holds
 * nodes laid over the map (AddNode) and nodes kept at a latitude/longitude (AddMapNodeHost).
 */
package uk.co.jalmevik.b4j.jfxtras.labs.map;

import java.lang.reflect.Field;
import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;

import javafx.application.Platform;
import javafx.collections.ListChangeListener;
import javafx.event.EventHandler;
import javafx.geometry.Rectangle2D;
import javafx.scene.Node;
import javafx.scene.SnapshotParameters;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import jfxtras.labs.map.render.MapLineable;
import jfxtras.labs.map.render.MapMarkable;
import jfxtras.labs.map.tile.Tile;
import jfxtras.labs.map.tile.TileSource;
import uk.co.jalmevik.b4j.jfxtras.labs.map.render.MapNodeHost;

@BA.ShortName("MapPane")
public class MapPane extends AbsObjectWrapper<jfxtras.labs.map.MapPane> {
	private BA ba;
	private String eventName;
	/** Nodes added by AddNode and AddMapNodeHost (RemoveAllNodes takes them off again). */
	private final ArrayList<Node> nodes = new ArrayList<Node>();
	private final ArrayList<MapNodeHost.Host> hosts = new ArrayList<MapNodeHost.Host>();
	private boolean renderPending, resizePending;

	/** X, Y: the map's place in its parent; Width, Height: its size; Zoom: the start zoom level. */
	public void Initialize3(BA ba, String EventName, TileSource TileSource, int X, int Y, int Width, int Height, int Zoom) {
		jfxtras.labs.map.MapPane old = getObject();
		if (old != null && old.getParent() instanceof Pane)
			((Pane) old.getParent()).getChildren().remove(old);
		nodes.clear();
		hosts.clear();
		this.ba = ba;
		eventName = EventName.toLowerCase();
		// jfxtras puts its zoom controls at (10 - x, 20 - y), so it gets 0, 0 and the pane is placed here.
		final jfxtras.labs.map.MapPane map = new jfxtras.labs.map.MapPane(TileSource, 0, 0, Width, Height, Zoom);
		map.relocate(X, Y);
		setObject(map);
		EventHandler<MouseEvent> mouse = e -> {
			// x/y relative to the map pane, as GetCoordinate expects them
			MouseEvent m = e.copyFor(map, e.getTarget());
			NodeWrapper.MouseEventWrapper w = new NodeWrapper.MouseEventWrapper();
			w.setObject(m);
			String type = e.getEventType() == MouseEvent.MOUSE_PRESSED ? "_mousepressed"
					: e.getEventType() == MouseEvent.MOUSE_RELEASED ? "_mousereleased" : "_mousedragged";
			ba.raiseEvent(this, eventName + type, w);
			if (m.isConsumed())
				e.consume();
		};
		map.getTilesGroup().addEventHandler(MouseEvent.MOUSE_PRESSED, mouse);
		map.getTilesGroup().addEventHandler(MouseEvent.MOUSE_RELEASED, mouse);
		map.getTilesGroup().addEventHandler(MouseEvent.MOUSE_DRAGGED, mouse);
		// Every render clears and refills the tiles group: node hosts follow at once, and one
		// _Rendered event is raised per burst of changes, after the render has finished.
		map.getTilesGroup().getChildren().addListener((ListChangeListener<Node>) c -> {
			if (map != getObject())
				return;
			for (MapNodeHost.Host h : hosts)
				h.place(map);
			if (!renderPending) {
				renderPending = true;
				Platform.runLater(() -> {
					renderPending = false;
					ba.raiseEvent(this, eventName + "_rendered");
				});
			}
		});
		map.widthProperty().addListener((o, a, b) -> resized(map));
		map.heightProperty().addListener((o, a, b) -> resized(map));
		// jfxtras sets its clip and map size only when the map size properties change; they start
		// at 400, so they go through 0 to reach Width and Height in every case.
		map.setMapWidth(0);
		map.setMapHeight(0);
		map.setMapWidth(Width);
		map.setMapHeight(Height);
	}

	private void resized(final jfxtras.labs.map.MapPane map) {
		if (resizePending || map != getObject())
			return;
		resizePending = true;
		Platform.runLater(() -> {
			resizePending = false;
			ba.raiseEvent(this, eventName + "_resize", map.getWidth(), map.getHeight());
		});
	}

	/** Lays Node over the map at X, Y (a Region also gets Width x Height as its size). */
	public void AddNode(Node Node, double X, double Y, double Width, double Height) {
		getObject().getChildren().add(Node);
		Node.relocate(X, Y);
		if (Node instanceof Region) {
			Region r = (Region) Node;
			r.setMinSize(Region.USE_PREF_SIZE, Region.USE_PREF_SIZE);
			r.setPrefSize(Width, Height);
		}
		nodes.add(Node);
	}

	public void AddMapNodeHost(MapNodeHost.Host Host) {
		getObject().getChildren().add(Host.node);
		nodes.add(Host.node);
		hosts.add(Host);
		Host.place(getObject());
	}

	/** Removes the nodes added with AddNode and AddMapNodeHost (not the map's own). */
	public void RemoveAllNodes() {
		getObject().getChildren().removeAll(nodes);
		nodes.clear();
		hosts.clear();
	}

	/** Tiles that fail to load show Image instead of jfxtras' error tile. */
	public void SetErrorTile(Image Image) {
		// jfxtras' Tile loads its error image once into a private static field and has no setter.
		try {
			Field f = Tile.class.getDeclaredField("errorImage");
			f.setAccessible(true);
			f.set(null, Image);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		// draw again so tiles already shown as errors get the new image
		getObject().setShowZoomControls(getObject().isShowZoomControls());
	}

	/** A picture of the map area as shown now. */
	public ImageViewWrapper.ImageWrapper Snapshot() {
		jfxtras.labs.map.MapPane map = getObject();
		SnapshotParameters p = new SnapshotParameters();
		p.setViewport(new Rectangle2D(map.getLayoutX(), map.getLayoutY(), map.getMapWidth(), map.getMapHeight()));
		ImageViewWrapper.ImageWrapper w = new ImageViewWrapper.ImageWrapper();
		w.setObject(map.snapshot(p, null));
		return w;
	}

	public void SetDisplayPositionByLatLon(double Latitude, double Longitude) {
		getObject().setDisplayPositionByLatLon(Latitude, Longitude);
	}

	public void SetDisplayPositionByLatLon2(double Latitude, double Longitude, int Zoom) {
		getObject().setDisplayPositionByLatLon(Latitude, Longitude, Zoom);
	}

	/** Zooms so that all map markers are in view. */
	public void SetDisplayToFitMapMarkers() {
		getObject().setDisplayToFitMapMarkers();
	}

	public int GetZoom() {
		return getObject().getZoom();
	}

	public void ZoomIn() {
		getObject().zoomIn();
	}

	public void ZoomOut() {
		getObject().zoomOut();
	}

	public Coordinate GetCenterCoordinate() {
		return AbsObjectWrapper.ConvertToWrapper(new Coordinate(), getObject().getCenterCoordinate());
	}

	/** The coordinate at pixel X, Y of the map. */
	public Coordinate GetCoordinate(int X, int Y) {
		return AbsObjectWrapper.ConvertToWrapper(new Coordinate(), getObject().getCoordinate(X, Y));
	}

	public int GetMapWidth() {
		return getObject().getMapWidth();
	}

	public int GetMapHeight() {
		return getObject().getMapHeight();
	}

	public void SetMapWidth(int Width) {
		getObject().setMapWidth(Width);
	}

	public void SetMapHeight(int Height) {
		getObject().setMapHeight(Height);
	}

	public double getWidth() {
		return getObject().getWidth();
	}

	public double getHeight() {
		return getObject().getHeight();
	}

	public void SetTileGridVisible(boolean Visible) {
		getObject().setTileGridVisible(Visible);
	}

	public void SetShowZoomControls(boolean Show) {
		getObject().setShowZoomControls(Show);
	}

	/** Shows the coordinate under the mouse at the bottom of the map. */
	public void SetCursorLocationVisible(boolean Visible) {
		getObject().setCursorLocationVisible(Visible);
	}

	public void AddMapLine(MapLineable Line) {
		getObject().addMapLine(Line);
	}

	public void RemoveMapLine(Object Line) {
		// jfxtras names its line removal removeMapMarker(MapLineable)
		getObject().removeMapMarker((MapLineable) Line);
	}

	public void AddMapMarker(MapMarkable Marker) {
		getObject().addMapMarker(Marker);
	}

	public void RemoveMapMarker(MapMarkable Marker) {
		getObject().removeMapMarker(Marker);
	}
}
