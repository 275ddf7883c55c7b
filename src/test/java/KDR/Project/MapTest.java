/*
 * Exercises the map pane of the running program: tile loading, drawing tracks and markers, mouse
 * clicks, zoom, panning, offline and online tile sources, the waypoint popup and saving the view
 * as a PNG. The tests run in name order because later ones rely on state left by earlier ones,
 * such as the start point set in b and the tile source switched in e and f. The helpers read the
 * nodes drawn on the pane's tiles group, fire mouse events at the pixel of a latitude/longitude,
 * and wait for the program's mouse and view timers to stop before asserting.
 */
package KDR.Project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ListView;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Polyline;
import javafx.stage.Window;
import jfxtras.labs.map.MapPane;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The map jobs. The program starts on a saved session at 47.99/11.35, zoom 12, whose recent-file menu
 * holds a GPX with the tracks "Nord" (in view) and "Sued" (out of view) and two waypoints, one with a description.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MapTest extends ProgramTest {
	@BeforeClass
	public static void startProgram() throws Exception {
		startProgram("{\"LATITUDE\": 47.99, \"LONGITUDE\": 11.35, \"ZOOM\": 12, \"OSM_DIR\": \"$WORK/osm\", \"offlinePath\": \"tiles\","
				+ " \"offlineMin\": 5, \"offlineMax\": 15, \"warn\": true, \"CenterTp\": false, \"NoOfRF\": 1, \"Recentfile1\": \"0|$WORK/map.gpx\"}");
		openRecentMapGpx();
	}

	static MapPane map() {
		return main._mappane1.getObject();
	}

	static double[] view() throws Exception {
		// Answers {latitude, longitude, zoom} of the current view, read on the FX thread.
		return fx(() -> new double[] { map().getCenterCoordinate().getLatitude(), map().getCenterCoordinate().getLongitude(), map().getZoom() });
	}

	/** A left click on line t of the track list. */
	/** The nodes of a type the map draws on its tiles group (on the FX thread). */
	static <T> List<T> drawn(Class<T> type) {
		// Filters the children of the tiles group, where tiles, track lines and markers are all
		// drawn, by node type.
		ArrayList<T> l = new ArrayList<T>();
		for (Node n : map().getTilesGroup().getChildren())
			if (type.isInstance(n))
				l.add(type.cast(n));
		return l;
	}

	/** Waits until every tile shown has finished loading; answers their images. */
	static List<Image> tiles() throws Exception {
		// Tile's private static delayImage is the image a tile shows until its own has loaded.
		// Loading is finished when no tile holds it and every image reports progress 1.
		Field delay = jfxtras.labs.map.tile.Tile.class.getDeclaredField("delayImage");
		delay.setAccessible(true);
		waitUntil(() -> {
			for (Image i : tileImages())
				if (i == delay.get(null) || i.getProgress() < 1)
					return false;
			return true;
		}, 20000);
		return fx(() -> tileImages());
	}

	static List<Image> tileImages() {
		ArrayList<Image> l = new ArrayList<Image>();
		for (ImageView v : drawn(ImageView.class))
			if (v.getImage() != main._c_icon.getObject()) // not the centre marker
				l.add(v.getImage());
		return l;
	}

	/** A press (and release) of a mouse button at the map pixel of lat/lon, on the node there. */
	static void click(Node target, double lat, double lon, MouseButton b, boolean release) throws Exception {
		fx(() -> {
			// Converts the map-local pixel to scene coordinates, which the MouseEvent x/y
			// arguments expect.
			Point p = map().getMapPoint(lat, lon, false);
			Point2D s = map().localToScene(p.x, p.y);
			boolean left = b == MouseButton.PRIMARY;
			// The press marks the matching button as down (primaryDown for the left button,
			// secondaryDown otherwise) and stillSincePress true, so it reads as a click; the
			// release marks no button down.
			target.fireEvent(new MouseEvent(MouseEvent.MOUSE_PRESSED, s.getX(), s.getY(), 0, 0, b, 1, false, false, false, false, left, false, !left, true, false, true, null));
			if (release)
				target.fireEvent(new MouseEvent(MouseEvent.MOUSE_RELEASED, s.getX(), s.getY(), 0, 0, b, 1, false, false, false, false, false, false, false, true, false, true, null));
			return null;
		});
		waitUntil(() -> !main._timermouse.getEnabled(), 10000); // the program handles a map click on its mouse timer
	}

	static boolean at(Circle c, double lat, double lon) {
		// A null point counts as not there, so a circle outside the view never matches.
		Point p = map().getMapPoint(lat, lon, true);
		return p != null && p.x == c.getTranslateX() && p.y == c.getTranslateY();
	}

	@Test
	public void a_startsAtSavedPositionWithTilesOfTheStandIn() throws Exception {
		// The view must equal the saved session: 47.99/11.35 at zoom 12.
		double[] v = view();
		assertEquals(47.99, v[0], 0.001);
		assertEquals(11.35, v[1], 0.001);
		assertEquals(12, v[2], 0);
		List<Image> t = tiles();
		assertTrue(t.size() >= 4);
		for (Image i : t)
			assertTrue(i.getUrl(), i.getUrl().matches("http://.*/12/\\d+/\\d+\\.png") && !i.isError() && i.getWidth() == 256);
	}

	@Test
	public void b_trackDrawnAsLineWithStartAndEndMarkers() throws Exception {
		List<Polyline> lines = fx(() -> drawn(Polyline.class));
		// Only the track in view is drawn: one red line of six values, the x/y pairs of its three
		// points.
		assertEquals(1, lines.size());
		assertEquals(Color.RED, lines.get(0).getStroke());
		assertEquals(6, lines.get(0).getPoints().size());
		assertTrue(fx(() -> drawn(Circle.class).stream().anyMatch(c -> at(c, 47.998, 11.343))));
		// A left click on the second point sets _startpt to 1, and a right click on the third sets
		// _endpt to 2.
		click(map().getTilesGroup(), 47.9918, 11.3502, MouseButton.PRIMARY, true);
		click(map().getTilesGroup(), 47.9852, 11.3575, MouseButton.SECONDARY, true);
		assertEquals(1, (int) fx(() -> main._startpt));
		assertEquals(2, (int) fx(() -> main._endpt));
		assertTrue(fx(() -> at(main._greenmarker.getObject().getNode() instanceof Circle ? (Circle) main._greenmarker.getObject().getNode() : null, 47.9852, 11.3575)));
		// The range from start to end is drawn as a magenta line of four values, one x/y pair for
		// each of its two points.
		assertTrue(fx(() -> drawn(Polyline.class).stream().anyMatch(l -> l.getStroke().equals(Color.MAGENTA) && l.getPoints().size() == 4)));
	}

	@Test
	public void c_zoomAndPanAndLastView() throws Exception {
		int z = (int) view()[2];
		fx(() -> main._nmzoomin_action());
		assertEquals(z + 1, view()[2], 0);
		fx(() -> main._mnzoomout_action());
		assertEquals(z, view()[2], 0);
		// The pane's zoom buttons are private fields, read through reflection and fired like
		// clicks.
		Field in = MapPane.class.getDeclaredField("zoomInButton"), out = MapPane.class.getDeclaredField("zoomOutButton");
		in.setAccessible(true);
		out.setAccessible(true);
		fx(() -> { ((Button) in.get(map())).fire(); return null; });
		assertEquals(z + 1, view()[2], 0);
		fx(() -> { ((Button) out.get(map())).fire(); return null; });
		assertEquals(z, view()[2], 0);
		double[] v = view();
		// Panning left lowers the longitude and panning right brings it back within 0.001, and
		// panning up raises the latitude. The last-view sub must then restore the view v.
		pan(main._btn_left);
		assertTrue(view()[1] < v[1]);
		pan(main._btn_right);
		assertEquals(v[1], view()[1], 0.001);
		pan(main._btn_up);
		assertTrue(view()[0] > v[0]);
		fx(() -> main._mnlastview_action());
		assertEquals(v[0], view()[0], 0.001);
		assertEquals(v[1], view()[1], 0.001);
		pan(main._btn_dwn);
		assertTrue(view()[0] < v[0]);
	}

	/** Presses a pan button, then waits as a user does: the program takes a view as the last one on its view timer. */
	static void pan(anywheresoftware.b4j.objects.ButtonWrapper b) throws Exception {
		// Polls until the view timer is off, so the pan has been recorded as the last view.
		fx(() -> { b.getObject().fire(); return null; });
		waitUntil(() -> !main._timerview.getEnabled(), 10000);
	}

	@Test
	public void d_centreOnTrackPointAutoFitAndShowAllTracks() throws Exception {
		pan(main._btn_left);
		// With track-point centring on, the view moves to point 1 of the current track.
		fx(() -> { main._mntpcenter.setSelected(true); return null; });
		double[] v = view();
		assertEquals(47.9918, v[0], 0.001); // _startpt 1, chosen in b
		assertEquals(11.3502, v[1], 0.001);
		fx(() -> { main._mntpcenter.setSelected(false); main._mnautozoom.setSelected(true); return null; });
		selectTrack(1);
		// Auto zoom fits the map to track 1, which lies around 47.86 to 47.90 and 11.40 to 11.44.
		waitUntil(() -> map().getMapPoint(47.90, 11.40, true) != null && map().getMapPoint(47.86, 11.44, true) != null, 5000);
		fx(() -> { main._mnautozoom.setSelected(false); main._mnlv1showall_action(); return null; });
		assertTrue(fx(() -> map().getMapPoint(47.998, 11.343, true) != null && map().getMapPoint(47.86, 11.44, true) != null));
		// Show all draws both tracks, each as a line of six values.
		assertEquals(2L, (long) fx(() -> drawn(Polyline.class).stream().filter(l -> l.getPoints().size() == 6).count()));
	}

	@Test
	public void e_offlineTilesFromTheTileFolderAndDummyForMissingOnes() throws Exception {
		selectTrack(0); // the view the offline map will show
		double[] v = view();
		double n = Math.pow(2, v[2]);
		// Standard slippy-map tile indices for the view centre: n = 2^zoom, x =
		// floor((lon+180)/360·n), and y from the Mercator formula. For example, lon 11.35 at zoom
		// 12 gives x = floor(191.35/360·4096) = 2177.
		int x = (int) Math.floor((v[1] + 180) / 360 * n), y = (int) Math.floor((1 - Math.log(Math.tan(Math.toRadians(v[0])) + 1 / Math.cos(Math.toRadians(v[0]))) / Math.PI) / 2 * n);
		// The path follows the session's OSM_DIR and offlinePath: osm/tiles/zoom/x/y.png.
		File tile = new File(work, "osm/tiles/" + (int) v[2] + "/" + x + "/" + y + ".png");
		tile.getParentFile().mkdirs();
		Files.copy(new File("src/main/resources/Files/KDRGPS.png").toPath(), tile.toPath());
		// "Offline" answers the prompt of the local-map sub.
		answer = "Offline";
		fx(() -> main._mnlocal_action());
		answer = null;
		selectTrack(0);
		// errorImage, also private and static, is what a tile shows when its file is missing.
		Field err = jfxtras.labs.map.tile.Tile.class.getDeclaredField("errorImage");
		err.setAccessible(true);
		int own = 0, dummy = 0;
		for (Image i : tiles()) {
			if (tile.toURI().toString().equals(i.getUrl()))
				own++;
			else if (i == err.get(null))
				dummy++;
		}
		assertEquals(1, own);
		// Only the copied file loads from disk, and the other tiles in view show the error image.
		assertTrue(dummy > 3);
	}

	@Test
	public void f_backOnlineWithTheSourceChosenInSelectOSMForm() throws Exception {
		answer = "Online";
		// The sub runs without waiting, because it opens SelectOSMForm and returns only after a
		// source is chosen there.
		FutureTask<Object> f = fxLater(() -> main._mnlocal_action());
		waitUntil(() -> osmList() != null, 10000);
		fx(() -> { osmList().getSelectionModel().select(2); return null; }); // CycleMap
		await(f);
		answer = null;
		selectTrack(0);
		int z = (int) view()[2];
		String url = new jfxtras.labs.map.tile.OsmTileSourceFactory().create(jfxtras.labs.map.tile.OsmType.CycleMap).getTileUrl(z, 1, 2);
		// Only the part from the first dot up to the tile path is compared, leaving out the host's
		// first label.
		String base = url.substring(url.indexOf('.'), url.indexOf("/" + z + "/1/2")); // the host may vary in its first part
		for (Image i : tiles())
			assertTrue(i.getUrl(), i.getUrl().contains(base + "/" + z + "/") && !i.isError());
	}

	/** The list of the open SelectOSMForm. */
	static ListView<?> osmList() {
		// The form is recognised as a showing window other than the main form that contains a
		// ListView.
		for (Window w : Window.getWindows())
			if (w.isShowing() && w != main._mainform.getObject() && w.getScene().getRoot().lookup("ListView") != null)
				return (ListView<?>) w.getScene().getRoot().lookup("ListView");
		return null;
	}

	@Test
	public void g_waypointMarkerClickOpensTheInfoPopup() throws Exception {
		// Shows all waypoints and fits the map to them, so the marker of Aussicht is in view and
		// can be clicked.
		fx(() -> { main._mnwpall.setSelected(true); main._mnwpfit_action(); return null; });
		Circle marker = fx(() -> drawn(Circle.class).stream().filter(c -> at(c, 47.9855, 11.363)).findFirst().get());
		click(marker, 47.9855, 11.363, MouseButton.PRIMARY, true);
		waitUntil(() -> main._waypointinfo.getVisible(), 5000);
		assertEquals("Waypoint 'Aussicht' ausgewählt", fx(() -> main._infobox.getText()));
		// The popup's web view must show the waypoint's description.
		assertTrue(fx(() -> (String) main._wv2.getObject().getEngine().executeScript("document.body.innerText")).contains("Blick auf den See"));
	}

	@Test
	public void h_clickInfoOnTheMap() throws Exception {
		click(map().getTilesGroup(), 47.95, 11.30, MouseButton.PRIMARY, true);
		// The two clicks are 0.01° of latitude apart, about 1.1 km, which is the distance reported
		// to the previous click.
		click(map().getTilesGroup(), 47.94, 11.30, MouseButton.PRIMARY, true);
		String info = fx(() -> main._infobox.getText());
		assertTrue(info, info.startsWith("Klick auf 47.94") && info.contains("Entferung zum letzten Klickpunkt: 1.1"));
	}

	@Test
	public void i_mapViewSavedAsPng() throws Exception {
		choose(new File(work, "map.png").getPath());
		fx(() -> main._mnmap2pic_action());
		java.awt.image.BufferedImage png = javax.imageio.ImageIO.read(new File(work, "map.png"));
		// The picture has the size of the map area, _map_width by _map_height.
		assertEquals((int) fx(() -> main._map_width), png.getWidth());
		assertEquals((int) fx(() -> main._map_height), png.getHeight());
	}
}
