package KDR.Project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.FutureTask;

import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.Window;
import org.junit.Test;

/** Reverse, split, merge, copy, optimize, new distances/speeds/times, name, turn marks. */
public class EditTest extends TrackTest {
	@Test
	public void reverseSplitMergeAndCopyRange() throws Exception {
		load("track7.gpx");
		int chart = chart();
		menu("mnRevers");
		assertEquals("47.904000", cell(0, 3));
		assertEquals("11.308000", cell(0, 4));
		assertEquals("10:00:00", cell(0, 2));
		// every point is recomputed: the info tab ends at the new last time
		assertTrue(info().contains("Ende: " + cell(6, 1) + " " + cell(6, 2)));
		assertTrue(chart != chart());
		assertTrue(stored().get(1).contains(",47.904,11.308,"));
		// split at point 2 (start point from the table's context menu)
		int n = fx(() -> main._lv1.getItems().getSize());
		row(2, "mnTable2CntStart");
		menu("mnLV1split");
		assertEquals(n + 2, (int) fx(() -> main._lv1.getItems().getSize()));
		assertTrue(track(-2).endsWith("|Abschnitt 1 von Track " + fx(() -> main._trackid)));
		select(-2);
		assertEquals(3, rows());
		select(-1);
		assertEquals(5, rows());
		assertEquals("47.904000", cell(0, 3));
		// merge the second part with the first
		menu("mnLV1merge");
		assertTrue(track(-1).endsWith("|verbunden"));
		select(-1);
		assertEquals(8, rows());
		assertTrue(info().contains("8 Punkte"));
		// points 1..3 as a new track
		row(1, "mnTable2CntStart");
		row(3, "mnTable2CntEnd");
		assertEquals(3, line(Color.MAGENTA));
		menu("mnCopyRange");
		assertTrue(track(-1).contains("|SubRoute"));
		assertEquals(4, stored().size());
		select(-1);
		assertEquals(3, rows());
	}

	@Test
	public void optimizeThinsThePointsAndUndoRestoresThem() throws Exception {
		load("track7.gpx");
		FutureTask<Object> f = open(() -> main._mn_optimize_action(), () -> main._optimize);
		fx(() -> {
			main._txtoptdist.setText("300");
			main._txtoptdeg.setText("20");
			main._btnoptcont.getObject().fire();
			return null;
		});
		int n = fx(() -> main._i);
		assertTrue(n < 7);
		assertEquals(n, rows());
		assertTrue(info().contains(n + " Punkte"));
		assertEquals(n + 1, stored().size());
		assertTrue(fx(() -> main._lblopt1.getText()).contains((7 - n) + " Punkte entfernt"));
		fx(() -> {
			main._btnoptundo.getObject().fire();
			return null;
		});
		assertEquals(7, rows());
		assertEquals(8, stored().size());
		assertEquals(7, line(Color.RED));
		fx(() -> {
			main._btnoptcancel.getObject().fire();
			return null;
		});
		await(f);
		// thinning leaves every point its own record: a track loaded afterwards keeps all points
		load("track7.gpx");
		assertEquals(7, rows());
		// a repeated point is removed, the point after it stays
		load("dup.gpx");
		f = open(() -> main._mn_optimize_action(), () -> main._optimize);
		fx(() -> {
			main._txtoptdist.setText("1");
			main._txtoptdeg.setText("0");
			main._btnoptcont.getObject().fire();
			main._btnoptcancel.getObject().fire();
			return null;
		});
		await(f);
		assertEquals(4, rows());
		assertEquals("11.304000", cell(2, 4));
	}

	@Test
	public void newDistancesSpeedsAndTimes() throws Exception {
		load("track7.gpx");
		fx(() -> {
			for (int k = 0; k < main._i; k++) {
				main._ta[k].dist = 0;
				main._ta[k].Speed = 0;
			}
			return null;
		});
		menu("mnDistNew");
		assertEquals(1.041, Double.parseDouble(cell(6, 5)), 0.002);
		assertTrue(info().contains("Gesamtentfernung: 1.04"));
		menu("mnSpeedNew");
		// 149 m in 30 s
		assertEquals(17.9, Double.parseDouble(cell(1, 6)), 0.1);
		// new start time 08:00, all times shifted (one point clicked: no range)
		clickRow(3);
		FutureTask<Object> f = open(() -> main._mntimenew_action(), () -> main._newtime);
		assertEquals("Bereich: gesamt", fx(() -> main._label4.getText()));
		fx(() -> {
			main._slider1.setValue(8);
			main._slider3.setValue(0);
			// the start time shift needs no speed
			main._textfield2.setText("");
			return null;
		});
		press(main._newtime, "btnTimeStart");
		await(f);
		assertEquals("08:00:00", cell(0, 2));
		assertEquals("08:03:20", cell(6, 2));
		// constant speed 20 km/h from 08:00
		f = open(() -> main._mntimenew_action(), () -> main._newtime);
		fx(() -> {
			main._radiobutton2.setSelected(true);
			main._slider2.setValue(20);
			return null;
		});
		press(main._newtime, "btnTimeStart");
		await(f);
		assertFalse(fx(() -> main._radiobutton1.getSelected()));
		assertEquals("08:00:00", cell(0, 2));
		assertEquals(fx(() -> main._ta[6].dist / 20 * 3600000), fx(() -> main._ta[6].time - main._ta[0].time), 1);
		// the info tab shows the times as HH:mm, the format the Newtime dialog sets
		assertTrue(info().contains("Ende: " + cell(6, 1) + " " + cell(6, 2).substring(0, 5)));
		assertEquals(fx(() -> main._ta[6].time), Double.parseDouble(stored().get(7).split(",")[1]), 1);
		// bike tour from 09:00 with 20 km/h on the flat
		f = fxLater(() -> main._mnbikespeed_action());
		Stage s = window("Zeit für Fahrradtour");
		fx(() -> {
			((TextField) s.getScene().lookup("#txt_ve")).setText("20");
			((Button) s.getScene().lookup("#btnUp")).fire();
			((Button) s.getScene().lookup("#btnWeiter")).fire();
			return null;
		});
		await(f);
		assertEquals("20", fx(() -> main._bs.ve));
		assertEquals("09:00:00", cell(0, 2));
		assertEquals("2026-05-01", cell(0, 1));
		assertTrue(info().contains("Ende: " + cell(6, 1) + " " + cell(6, 2)));
		assertEquals(fx(() -> main._ta[0].time), Double.parseDouble(stored().get(1).split(",")[1]), 1);
	}

	@Test
	public void editNameAndDescription() throws Exception {
		load("track7.gpx");
		FutureTask<Object> f = open(() -> main._mneditname_action(), () -> main._editname);
		assertEquals("Testrunde", fx(() -> main._txtname.getText()));
		fx(() -> {
			main._txtname.setText("Neue Runde");
			main._txtdesc.setText("a|b");
			return null;
		});
		press(main._editname, "btnEditNameEnter");
		await(f);
		assertTrue(track(-1).endsWith("|Neue Runde|" + main._inpdir + "/track7.gpx|a:b"));
		assertTrue(info().contains("Name: 'Neue Runde'"));
		assertTrue(info().contains("Beschreibung: a:b"));
		assertTrue(stored().get(0).endsWith("|Neue Runde|" + main._inpdir + "/track7.gpx|a:b"));
	}

	@Test
	public void turnMarksRemoveAndRenumber() throws Exception {
		load("track7.gpx");
		menu("mnTP2rtpt");
		assertEquals(2, (int) fx(() -> main._tabpane1.getSelectedIndex()));
		// east, then north: left
		rightClick(47.900, 11.304);
		assertEquals("2:TL:270", cell(2, 0));
		assertTrue(stored().get(3).startsWith("2:TL:270,"));
		// north, then east: right
		row(4, "mnTable2AHW");
		assertEquals("4:TR:90", cell(4, 0));
		row(2, "mnTable2HWdel");
		assertEquals("2", cell(2, 0));
		assertTrue(stored().get(3).startsWith("2,"));
		// reversing keeps the names with their points; renumbering counts them anew
		menu("mnRevers");
		assertEquals("4:TR:90", cell(2, 0));
		row(0, "mnTable2Renumber");
		assertEquals("0", cell(0, 0));
		assertEquals("2:TR:90", cell(2, 0));
		List<String> l = stored();
		assertEquals(8, l.size());
		assertTrue(l.get(3).startsWith("2:TR:90,") && l.get(7).startsWith("6,"));
	}

	/** Selects an item of the track list as a click on it does. */
	static void select(int k) throws Exception {
		fx(() -> {
			int n = main._lv1.getItems().getSize();
			main._lv1.getObject().getSelectionModel().select(k < 0 ? n + k : k);
			main._lv1.getObject().fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 5, 5, 5, 5, MouseButton.PRIMARY, 1, false,
					false, false, false, false, false, false, false, false, true, null));
			return null;
		});
	}

	static Stage window(String title) throws Exception {
		Stage[] s = new Stage[1];
		waitUntil(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof Stage && w.isShowing() && title.equals(((Stage) w).getTitle()))
					s[0] = (Stage) w;
			return s[0] != null;
		}, 10000);
		return s[0];
	}
}
