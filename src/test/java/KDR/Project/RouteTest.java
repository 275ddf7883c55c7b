package KDR.Project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import org.junit.Test;

/** Building a route by clicks on the map, selecting a range and deleting points. */
public class RouteTest extends TrackTest {
	@Test
	public void newRouteAppendInsertAndMoveByClicksOnTheMap() throws Exception {
		load("track7.gpx");
		// no SRTM data here: as after "ignore" in the elevation data dialog
		fx(() -> main._ignoreelev = true);
		clickMenu(main._mnnewtrack);
		assertTrue(track(-1).contains("|NewRoute_"));
		assertTrue(fx(() -> main._btnat.getObject().isVisible()));
		rightClick(47.901, 11.301);
		assertTrue(fx(() -> main._i == 1 && main._mnaddpoint.getSelected() && !main._mnnewtrack.getSelected()));
		rightClick(47.901, 11.305);
		rightClick(47.903, 11.305);
		assertEquals(3, rows());
		// an appended point runs at the configured speed, as the first one does
		assertEquals(Double.parseDouble(main._bs.ve), Double.parseDouble(cell(2, 6)), 1e-9);
		assertEquals(3, line(Color.RED));
		assertTrue(info().contains("3 Punkte"));
		assertEquals(4, stored().size());
		// insert after point 1, chosen with a left click
		clickMenu(main._mninspoint);
		map(MouseEvent.MOUSE_PRESSED, MouseButton.PRIMARY, 47.901, 11.305);
		waitUntil(() -> main._startpt == 1, 5000);
		rightClick(47.902, 11.306);
		assertEquals(4, rows());
		assertEquals(47.902, Double.parseDouble(cell(2, 3)), 1e-4);
		assertEquals(4, line(Color.RED));
		assertTrue(info().contains("4 Punkte"));
		// nothing is inserted after the last point
		map(MouseEvent.MOUSE_PRESSED, MouseButton.PRIMARY, 47.903, 11.305);
		waitUntil(() -> main._startpt == 3, 5000);
		rightClick(47.904, 11.306);
		assertEquals("kein Einfügen nach dem Endpunkt möglich!", lastMessage());
		assertEquals(4, rows());
		// move the last point by dragging it with the right button
		clickMenu(main._mnmovpoint);
		map(MouseEvent.MOUSE_PRESSED, MouseButton.SECONDARY, 47.903, 11.305);
		map(MouseEvent.MOUSE_DRAGGED, MouseButton.SECONDARY, 47.9035, 11.304);
		map(MouseEvent.MOUSE_DRAGGED, MouseButton.SECONDARY, 47.904, 11.303);
		map(MouseEvent.MOUSE_RELEASED, MouseButton.SECONDARY, 47.904, 11.303);
		assertEquals(47.904, Double.parseDouble(stored().get(4).split(",")[2]), 1e-4);
		// the red button ends the mode
		fx(() -> {
			main._btnat.getObject().fire();
			return null;
		});
		assertFalse(fx(() -> main._mnmovpoint.getSelected() || main._btnat.getObject().isVisible()));
	}

	@Test
	public void selectRangeOnMapChartAndTableThenDelete() throws Exception {
		load("track7.gpx");
		// map: left click sets the start, right click the end
		map(MouseEvent.MOUSE_PRESSED, MouseButton.PRIMARY, 47.900, 11.302);
		waitUntil(() -> main._startpt == 1 && main._endpt == 1, 5000);
		map(MouseEvent.MOUSE_PRESSED, MouseButton.SECONDARY, 47.904, 11.304);
		waitUntil(() -> main._startpt == 1 && main._endpt == 4, 5000);
		assertTrue(fx(() -> main._infobox.getText()).contains("2. Punkt: '4'"));
		assertEquals(4, line(Color.MAGENTA));
		assertTrue(fx(() -> main._mappane1.getObject().getMapMarkerList().contains(main._greenmarker.getObject())));
		// chart: drag from point 2 to point 5
		fx(() -> {
			main._tabpane1.setSelectedIndex(1);
			return null;
		});
		double x2 = fx(() -> main._canv1.x0 + main._ta[2].dist * main._canv1.xScale - 1);
		double x5 = fx(() -> main._canv1.x0 + main._ta[5].dist * main._canv1.xScale - 1);
		int before = chart();
		mouse(main._canvas1.getObject(), MouseEvent.MOUSE_PRESSED, MouseButton.PRIMARY, x2, 50);
		mouse(main._canvas1.getObject(), MouseEvent.MOUSE_DRAGGED, MouseButton.PRIMARY, x5, 50);
		mouse(main._canvas1.getObject(), MouseEvent.MOUSE_RELEASED, MouseButton.PRIMARY, x5, 50);
		mouse(main._canvas1.getObject(), MouseEvent.MOUSE_CLICKED, MouseButton.PRIMARY, x5, 50);
		assertTrue(fx(() -> main._startpt == 2 && main._endpt == 5));
		assertTrue(fx(() -> main._infobox.getText()).contains("2. Punkt: '5'"));
		assertTrue(before != chart());
		assertEquals(4, line(Color.MAGENTA));
		// table: context menu start and end
		fx(() -> {
			main._tabpane1.setSelectedIndex(2);
			return null;
		});
		row(1, "mnTable2CntStart");
		row(2, "mnTable2CntEnd");
		assertTrue(fx(() -> main._startpt == 1 && main._endpt == 2));
		assertEquals(2, line(Color.MAGENTA));
		before = chart();
		answer = "JA";
		menu("mnEditDelete");
		answer = null;
		assertTrue(lastMessage().contains("Die Punkte 1 bis 2"));
		assertEquals(5, rows());
		assertEquals("47.902000", cell(1, 3));
		// the points after the range keep their names
		assertEquals("3", cell(1, 0));
		assertTrue(info().contains("5 Punkte"));
		assertEquals(5, line(Color.RED));
		assertTrue(before != chart());
		assertEquals(6, stored().size());
		// a table click on one point, then delete it from the table's context menu
		clickRow(3);
		assertTrue(fx(() -> main._startpt == 3 && main._endpt == 3));
		row(3, "mnTable2Del");
		assertEquals(4, rows());
		assertEquals(5, stored().size());
		assertEquals("47.904000", cell(3, 3));
		assertEquals(11.308, Double.parseDouble(cell(3, 4)), 1e-6);
		// after the last point is deleted, a click where it stood finds a point of the track
		row(3, "mnTable2Del");
		fx(() -> main._findtrackpoint(47.904, 11.308, false));
		assertTrue(fx(() -> main._foundtp < main._i));
	}
}
