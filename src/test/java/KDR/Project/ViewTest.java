/*
 * Checks viewing features of the main form after two GPX files are loaded into an emptied track
 * list: the chart's series, time axis and zoom from the diagram menu, the info tab and the track
 * list commands (move up, hide, show all, delete), and the stage list with its totals. Chart
 * changes are judged from pixel snapshots of the canvas, either by counting pixels near a series
 * colour or by comparing whole images. State lives in the shared main module, so each test starts
 * from the reload in load.
 */
package KDR.Project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import anywheresoftware.b4j.objects.MenuItemWrapper;
import javafx.event.Event;
import javafx.scene.image.WritableImage;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import org.junit.Before;
import org.junit.Test;

public class ViewTest extends ProgramTest {
	@Before
	public void load() throws Exception {
		// Set before the sub that removes all tracks, which asks for confirmation; it is cleared
		// once both files are loaded.
		answer = "Ja";
		// Auto-zoom is switched on and the stage table emptied, so every test starts from the same
		// state.
		fx(() -> { main._mnautozoom.setSelected(true); main._tabletour.getItems().Clear(); return main._mnlv1all_action(); });
		loadGpx("Huegel.gpx");
		loadGpx("Kurz.gpx");
		answer = null;
	}

	/**
	 * Returns the whole canvas as ARGB ints, row by row, w*h entries, from a fresh snapshot on
	 * each call.
	 */
	private static int[] chart() throws Exception {
		return fx(() -> {
			WritableImage img = main._canvas1.getObject().snapshot(null, null);
			int w = (int) img.getWidth(), h = (int) img.getHeight();
			int[] px = new int[w * h];
			img.getPixelReader().getPixels(0, 0, w, h, javafx.scene.image.PixelFormat.getIntArgbInstance(), px, 0, w);
			return px;
		});
	}

	/**
	 * Counts pixels whose red, green and blue each lie within 11 of the colour, ignoring alpha, so
	 * anti-aliased pixels near a series colour still count. For Color.RED (255, 0, 0), the pixel
	 * 0xFFF50808 counts, with differences 10, 8 and 8.
	 */
	private static int count(int[] px, Color c) {
		int n = 0, r = (int) (c.getRed() * 255), g = (int) (c.getGreen() * 255), b = (int) (c.getBlue() * 255);
		for (int p : px)
			if (Math.abs((p >> 16 & 255) - r) < 12 && Math.abs((p >> 8 & 255) - g) < 12 && Math.abs((p & 255) - b) < 12)
				n++;
		return n;
	}

	/**
	 * Selects the line, then fires a primary click so the list's click handler loads that track;
	 * index 0 is Huegel here.
	 */
	private static void clickTrack(int line) throws Exception {
		fx(() -> {
			main._lv1.setSelectedIndex(line);
			Event.fireEvent(main._lv1.getObject(), new MouseEvent(MouseEvent.MOUSE_CLICKED, 5, 5, 5, 5, MouseButton.PRIMARY, 1,
					false, false, false, false, true, false, false, false, false, false, null));
			return null;
		});
	}

	@Test
	public void chartSeriesAxisAndZoomFollowTheDiagramMenu() throws Exception {
		clickTrack(0);
		fx(() -> { main._tabpane1.setSelectedIndex(1); return null; });
		int[] base = chart();
		MenuItemWrapper<?>[] items = { main._mnspd, main._mngrad, main._mntemp, main._mncadence, main._mngpsac };
		Color[] colours = { Color.RED, Color.rgb(0xEF, 0x05, 0xEF), Color.rgb(0x90, 0x93, 0x35), Color.rgb(0x06, 0x71, 0x0D), Color.GRAY };
		for (int k = 0; k < items.length; k++) {
			clickMenu(items[k]);
			// Each series must add more than 50 pixels of its colour, and turning it off again
			// must give back the base count exactly.
			assertTrue(k + "", count(chart(), colours[k]) > count(base, colours[k]) + 50);
			clickMenu(items[k]);
			assertEquals(k + "", count(base, colours[k]), count(chart(), colours[k]));
		}
		clickMenu(main._mntime);
		assertFalse(Arrays.equals(base, chart()));
		clickMenu(main._mntime);
		assertTrue(Arrays.equals(base, chart()));
		// zoom to the selected range
		fx(() -> { main._startpt = 2; main._endpt = 6; return null; });
		clickMenu(main._mnzoom);
		// Zoom takes the marked points as the chart range; a second click returns to 0..10, which
		// covers the 11 points of Huegel.
		assertEquals(Arrays.asList(2, 6), fx(() -> Arrays.asList(main._iz1, main._iz2)));
		assertFalse(Arrays.equals(base, chart()));
		clickMenu(main._mnzoom);
		assertEquals(Arrays.asList(0, 10), fx(() -> Arrays.asList(main._iz1, main._iz2)));
		// a range marked from right to left
		fx(() -> { main._startpt = 6; main._endpt = 2; return null; });
		clickMenu(main._mnzoom);
		// A range marked in reverse gives the same ordered range, 2..6.
		assertEquals(Arrays.asList(2, 6), fx(() -> Arrays.asList(main._iz1, main._iz2)));
		clickMenu(main._mnzoom);
		// broken time data: no time axis
		fx(() -> { main._mntime.setSelected(true); main._maxtime = main._ta[10].time + 1; return main._xychart(); });
		assertTrue(lastMessage().startsWith("Diagramm mit Zeitachse nicht möglich"));
		fx(() -> { main._mntime.setSelected(false); return null; });
	}

	@Test
	public void tabsAndTrackList() throws Exception {
		clickTrack(0);
		assertTrue(fx(() -> main._mainform.getTitle()).endsWith(" [Huegel]"));
		// _i holds the point count of the loaded track, 11 for Huegel.
		assertEquals(11, (int) fx(() -> main._i));
		// The names are changed directly in main, then the tab is switched, so the table and the
		// info tab are built again from the changed values.
		fx(() -> { main._trackname = "Anders"; main._ta[0].name = "Start"; main._tabpane1.setSelectedIndex(2); return null; });
		assertEquals("Start", fx(() -> ((Object[]) main._table2.getItems().Get(0))[0]));
		fx(() -> { main._tabpane1.setSelectedIndex(0); return null; });
		assertTrue(fx(() -> main._infotab0.getText()).contains("Name: 'Anders', 11 Punkte"));
		// move up: not for the first line
		fx(() -> main._mnlv1exchange_action());
		assertEquals("unzulässige Auswahl, kann nicht erster Track sein", lastMessage());
		String first = fx(() -> (String) main._lv1.getItems().Get(0)), second = fx(() -> (String) main._lv1.getItems().Get(1));
		fx(() -> { main._lv1.setSelectedIndex(1); return main._mnlv1exchange_action(); });
		assertEquals(Arrays.asList(second, first), fx(() -> Arrays.asList(main._lv1.getItems().Get(0), main._lv1.getItems().Get(1))));
		// hide all, show all
		fx(() -> main._mnlv1unvisible_action());
		// Hiding all unloads the current track (no points, no table rows) but keeps both list
		// entries.
		assertEquals(0, (int) fx(() -> main._i + main._table2.getItems().getSize()));
		assertEquals(2, (int) fx(() -> main._lv1.getItems().getSize()));
		fx(() -> main._mnlv1showall_action());
		double lat = fx(() -> main._mappane1.GetCenterCoordinate().GetLatitude());
		// Show all centres the map on the tracks, near latitude 48.1.
		assertTrue(lat > 48.11 && lat < 48.2);
		// delete one (its temp file too), then all
		int id = fx(() -> Integer.parseInt(((String) main._lv1.getItems().Get(0)).split("\\|")[0]));
		assertTrue(new File(work, String.format("___%03d.tmp", id)).exists());
		fx(() -> { main._lv1.setSelectedIndex(0); return main._mnlv1del_action(); });
		assertFalse(new File(work, String.format("___%03d.tmp", id)).exists());
		assertEquals(first, fx(() -> main._lv1.getItems().Get(0)));
		// After the delete the remaining track, Huegel, is loaded with its 11 points.
		assertEquals(11, (int) fx(() -> main._i));
		answer = "Ja";
		fx(() -> main._mnlv1all_action());
		answer = null;
		assertEquals(0, (int) fx(() -> main._lv1.getItems().getSize() + main._i));
		assertEquals("alle Tracks entfernt", fx(() -> main._infotab0.getText()));
	}

	@Test
	public void stageListAddLoadRenameRemoveAndTotals() throws Exception {
		// Kurz (list index 1) is added to the stages first, then Huegel, so stage row 0 is Kurz.
		clickTrack(1);
		fx(() -> main._mnlv1tolist_action());
		clickTrack(0);
		fx(() -> main._mnlv1tolist_action());
		Object[] kurz = fx(() -> (Object[]) main._tabletour.getItems().Get(0));
		// Columns 1 to 5 are start time, km, climb in metres, duration, and name with comment;
		// column 0 is the track number used below.
		assertEquals(Arrays.asList("2024-06-02 08:00", "0.7", "35", "00:10", "Kurz; mit Pause"), Arrays.asList(kurz).subList(1, 6));
		// The totals add both stages: 0.7 + 1.2 = 1.9 km, 35 + 180 = 215 m, and 10 + 10 minutes.
		assertEquals("Summen aller Etappen: Gesamtentfernung: 1.9 km, Anstiege: 215 m, Gesamtzeit: 0 Std. 20 Min.", fx(() -> main._tourlabel.getText()));
		// load the first stage
		fx(() -> { main._tabletour.setSelectedRow(0); return main._mnctxtlselect_action(); });
		// Loading the stage makes Kurz the current track, with 4 points.
		assertEquals(4, (int) fx(() -> main._i));
		assertTrue(fx(() -> main._infotab0.getText()).startsWith("Track Nr. " + kurz[0] + ", Name: 'Kurz'"));
		// rename it: the row goes to the end with the new name
		java.util.concurrent.FutureTask<Object> f = fxLater(() -> main._mnctxtleditname_action());
		waitUntil(() -> main._editname.getVisible(), 10000);
		fx(() -> { main._txtname.setText("Kurz neu"); return main._btneditnameenter_action(); });
		await(f);
		assertEquals("Kurz neu; mit Pause", fx(() -> ((Object[]) main._tabletour.getItems().Get(1))[5]));
		// remove a stage: the totals follow
		fx(() -> { main._tabletour.setSelectedRow(1); return main._mnctxtlremove_action(); });
		assertEquals(1, (int) fx(() -> main._tabletour.getItems().getSize()));
		assertTrue(fx(() -> main._tourlabel.getText()).contains("Gesamtentfernung: 1.2 km, Anstiege: 180 m"));
	}
}
