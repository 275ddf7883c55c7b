/*
 * Tests the waypoint features with Huegel as a track and Punkte as the source of the waypoint
 * table. It covers creating a waypoint by a map click, turning track points into waypoints,
 * editing in the coordinate form with degree conversion, copying to the clipboard, show-all and
 * fit, the info popup, building a route, and deleting. Results are read back from table rows, map
 * markers and the undo file WPUNDO.tmp in the work folder.
 */
package KDR.Project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import javafx.event.Event;
import javafx.geometry.Point2D;
import javafx.scene.input.Clipboard;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import org.junit.Before;
import org.junit.Test;

import uk.co.jalmevik.b4j.jfxtras.labs.map.Coordinate;

public class WaypointTest extends ProgramTest {
	@Before
	public void load() throws Exception {
		// The table is emptied first, so rows 0 to 2 hold only the waypoints of Punkte.gpx and a
		// new waypoint lands in row 3.
		fx(() -> { main._tablewp.getItems().Clear(); return null; });
		loadGpx("Huegel.gpx");
		loadGpx("Punkte.gpx");
		// Loads the last list entry, which is Punkte.gpx.
		fx(() -> main._do_track(main._lv1.getItems().getSize() - 1, 1));
	}

	private static Object[] wp(int row) throws Exception {
		return fx(() -> (Object[]) main._tablewp.getItems().Get(row));
	}

	private static int wpCount() throws Exception {
		return fx(() -> main._tablewp.getItems().getSize());
	}

	/** Map markers standing at the given latitude. */
	private static long markersAt(double lat) throws Exception {
		// Compares within 1e-6 because marker positions are doubles.
		return fx(() -> main._mappane1.getObject().getMapMarkerList().stream().filter(m -> Math.abs(m.getLat() - lat) < 1e-6).count());
	}

	@Test
	public void newWaypointByClickAndTrackPointsBecomeWaypoints() throws Exception {
		// a click on the map in "new waypoint" mode
		clickMenu(main._mnwpnew);
		// The press is fired at local point (200, 150) of the map, and the coordinate of that same
		// point is read back to compare with the new row.
		Coordinate c = fx(() -> {
			jfxtras.labs.map.MapPane map = main._mappane1.getObject();
			Point2D s = map.localToScene(200, 150);
			Event.fireEvent(map.getTilesGroup(), new MouseEvent(MouseEvent.MOUSE_PRESSED, s.getX(), s.getY(), s.getX(), s.getY(), MouseButton.PRIMARY, 1,
					false, false, false, false, true, false, false, false, false, false, null));
			return main._mappane1.GetCoordinate(200, 150);
		});
		// The new waypoint is named WP# followed by its row index, 3 here.
		Object[] n = wp(3);
		assertEquals("WP#3", n[0]);
		assertEquals(c.GetLatitude(), Double.parseDouble((String) n[2]), 1e-6);
		assertEquals(c.GetLongitude(), Double.parseDouble((String) n[3]), 1e-6);
		// The new-waypoint mode switches itself off after one waypoint.
		assertFalse(fx(() -> main._mnwpnew.getSelected()));
		assertTrue(new String(java.nio.file.Files.readAllBytes(new File(work, "WPUNDO.tmp").toPath())).contains("WP#3||"));
		// right click on a track point in "track point -> waypoint" mode
		clickMenu(main._mntp2wp);
		// The target lies 0.00001 degrees north of point 5, yet the result is TP#5, so copytp2wp
		// does not need an exact match.
		fx(() -> { return main._copytp2wp(main._ta[5].lat + 0.00001, main._ta[5].lon); });
		// This row holds raw Doubles and an Integer, unlike the row made from the table menu
		// below, whose values are formatted strings.
		assertEquals(Arrays.asList("TP#5", "5", 48.105, 11.5025, 600.0, "Route Point", "#FFFFFF", "true", 0), Arrays.asList(wp(4)));
		// context menu of the track point table
		fx(() -> { main._table2.setSelectedRow(7); return main._mntable2wp_action(); });
		assertEquals(Arrays.asList("WP#5", "", "48.107000", "11.503500", "620.00", "Track Point", "#FFFF00", "true", "-"), Arrays.asList(wp(5)));
	}

	@Test
	public void editInCoordFormConvertsDegreesAndKeepsTypeColourAndVisibility() throws Exception {
		fx(() -> { main._tablewp.setSelectedRow(0); return null; });
		java.util.concurrent.FutureTask<Object> f = fxLater(() -> main._mntablewpedit_action());
		waitUntil(() -> main._wpeditor.getVisible(), 10000);
		assertEquals("Kirche", fx(() -> main._txtcetype.getValue()));
		fx(() -> { main._rbcedms.setSelected(true); return null; });
		// With DMS chosen, 48.101111 degrees shows as 48.0604: 0.101111 * 60 = 6.067 minutes, and
		// 0.067 * 60 = 4 seconds. 11.501111 becomes 11.3004 in the same way.
		assertEquals("48.0604", fx(() -> main._txtcelat.getText()));
		assertEquals("11.3004", fx(() -> main._txtcelon.getText()));
		// a longitude just west of Greenwich keeps its sign
		fx(() -> { main._rbcedd.setSelected(true); main._txtcelon.setText("-0.5"); main._rbcedms.setSelected(true); return null; });
		// -0.5 degrees is 0 degrees 30 minutes, written -0.3000; the sign must survive a zero
		// degree part.
		assertEquals("-0.3000", fx(() -> main._txtcelon.getText()));
		fx(() -> { main._txtcelon.setText("11.3004"); return null; });
		fx(() -> {
			// The '|' typed in the name comes back as a space in the table, as the row check below
			// shows.
			main._txtcename.setText("Kapelle|Nord");
			main._txtcetype.setValue("Kapelle");
			main._colorpic.setSelectedColor(Color.RED);
			main._checkhidden.setChecked(false);
			return main._mnceclose_action();
		});
		await(f);
		assertEquals(Arrays.asList("Kapelle Nord", "Alte Kapelle am Weg", "48.101111", "11.501111", "0515", "Kapelle", "#FF0000", "false", "0"),
				Arrays.asList(wp(0)));
		// With the visibility column now false, no marker is drawn at this waypoint.
		assertEquals(0, markersAt(48.101111));
	}

	@Test
	public void copyDeleteShowFitInfoAndRoute() throws Exception {
		fx(() -> { main._tablewp.setSelectedRow(1); main._mntablewpcopy_action(); return null; });
		// Copies give latitude TAB longitude with comma decimals; the waypoint longitude is padded
		// to three integer digits (011,504000), while the track point copy below is not.
		assertEquals("48,109000\t011,504000", fx(() -> Clipboard.getSystemClipboard().getString()));
		fx(() -> { main._table2.setSelectedRow(3); main._mntable2cntcopy_action(); return null; });
		assertEquals("48,103000\t11,501500", fx(() -> Clipboard.getSystemClipboard().getString()));
		// show all draws the hidden waypoint too; fit frames the visible ones only
		fx(() -> { main._mnwpall.setSelected(true); return null; });
		// 47.0 is the hidden waypoint, drawn only while show-all is checked.
		assertEquals(1, markersAt(47.0));
		fx(() -> { main._mnwpall.setSelected(false); main._mnautozoom.setSelected(true); return main._mnwpfit_action(); });
		assertEquals(0, markersAt(47.0));
		// minyy of 48.101 shows that the fit frames only the visible waypoints and leaves out the
		// hidden one at 47.0.
		assertEquals(48.101, fx(() -> main._minyy), 1e-9);
		double centre = fx(() -> main._mappane1.GetCenterCoordinate().GetLatitude());
		assertTrue(centre > 48.1 && centre < 48.11);
		// info popup of a waypoint with a comment, and of one without; only the selected one is highlighted
		long atFirst = markersAt(48.101);
		fx(() -> { main._tablewp.setSelectedRow(0); return main._tablewp_mouseclicked(null); });
		assertTrue(fx(() -> main._waypointinfo.getVisible()));
		waitUntil(() -> String.valueOf(main._wv2.getObject().getEngine().executeScript("document.body.innerHTML")).contains("Alte Kapelle am Weg"), 10000);
		// Column 8 is compared trimmed, because the cell may carry padding.
		assertEquals("0.9", ((String) wp(1)[8]).trim());
		fx(() -> { main._tablewp.setSelectedRow(1); return main._tablewp_mouseclicked(null); });
		assertFalse(fx(() -> main._waypointinfo.getVisible()));
		assertEquals(atFirst, markersAt(48.101));
		// waypoints -> route: one point per waypoint, a minute apart
		fx(() -> main._mnwp2route_action());
		// The route has three points, the second named Gipfel, with times 60000 ms apart.
		assertEquals(3, (int) fx(() -> main._i));
		assertEquals("Gipfel", fx(() -> main._ta[1].name));
		assertEquals(60000, fx(() -> main._ta[1].time - main._ta[0].time), 0);
		assertTrue(fx(() -> (String) main._lv1.getItems().Get(main._lv1.getItems().getSize() - 1)).contains("NewRoute.gpx"));
		// delete one, delete all
		fx(() -> { main._tablewp.setSelectedRow(1); return main._mntablewpdel_action(); });
		// After row 1 is deleted, the former row 2 (Versteckt) moves up, and the deleted
		// waypoint's marker at 48.109 is gone.
		assertEquals("Versteckt", wp(1)[0]);
		assertEquals(0, markersAt(48.109));
		fx(() -> main._mntablewpdelall_action());
		assertEquals(0, wpCount());
		// Deleting all waypoints also removes the undo file.
		assertFalse(new File(work, "WPUNDO.tmp").exists());
	}
}
