package KDR.Project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import anywheresoftware.b4a.keywords.DateTime;

public class ElevationTest extends ProgramTest {
	@Before
	public void load() throws Exception {
		loadGpx("Huegel.gpx");
		fx(() -> { main._startpt = 0; main._endpt = 0; return null; });
	}

	private static double elev(int k) throws Exception {
		return fx(() -> main._ta[k].Elev);
	}

	@Test
	public void offsetLinearSmoothingAndHysteresisChangeTheTrackAndItsViews() throws Exception {
		// hysteresis: 25 m is clamped to 20 m; only rises beyond it count (30+30+40+40 m instead of 180 m)
		java.util.concurrent.FutureTask<Object> f = fxLater(() -> main._mnelevhysterese_action());
		waitUntil(() -> main._elevhysterese.getVisible(), 10000);
		fx(() -> { main._elevtextfield1.setText("25"); return main._elevbtnenter_action(); });
		await(f);
		assertEquals(20, fx(() -> main._elevhyst), 0);
		assertEquals(140, fx(() -> main._upsum), 0.001);
		assertTrue(fx(() -> main._infotab0.getText()).contains("Summe Anstiege: 140 Meter"));
		fx(() -> { main._elevhyst = 0; return null; });
		// constant offset over the whole track (no range marked)
		f = fxLater(() -> main._mnelevcorrect_action());
		waitUntil(() -> main._elevcorr.getVisible(), 10000);
		assertTrue(fx(() -> main._lblelevcorr1.getText()).contains("Startpunkt (0) bis Endpunkt (10)"));
		fx(() -> { main._txtelevcorr.setText("-100"); return main._btnelevcorrdoit_action(); });
		await(f);
		assertEquals(400, elev(0), 0);
		assertEquals(550, elev(10), 0);
		assertEquals("550.00", fx(() -> ((Object[]) main._table2.getItems().Get(10))[7]));
		// linear between start and end point: needs a range
		fx(() -> { main._startpt = 3; main._endpt = 3; return main._mnelevang_action(); });
		assertEquals("kein Bereich ausgewählt!", lastMessage());
		fx(() -> { main._startpt = 2; main._endpt = 6; return main._mnelevang_action(); });
		double d2 = fx(() -> main._ta[2].dist), d4 = fx(() -> main._ta[4].dist), d6 = fx(() -> main._ta[6].dist);
		assertEquals(430 + (d4 - d2) / (d6 - d2) * 60, elev(4), 0.001);
		assertEquals(490, elev(6), 0);
		// smoothing: the zigzag is evened out, the profile keeps its shape and the climb drops but stays
		fx(() -> main._mnelevfilt_action());
		assertTrue(elev(3) > 420 && elev(3) < 470 && elev(10) - elev(0) > 50);
		double up = fx(() -> main._upsum);
		assertTrue(up > 0 && up < 160);
		assertTrue(fx(() -> main._infobox.getText()).startsWith("Summe Anstiege vor  Glätten: 160"));
		// each change was stored: reselecting the track reloads it from its temp file
		double e3 = elev(3);
		fx(() -> main._do_track(main._lv1.getItems().getSize() - 1, 1));
		assertEquals(e3, elev(3), 0.5);
	}

	@Test
	public void geolocationCalibratesFromTheStartPointAndMarksThePhotoPlace() throws Exception {
		long day = DateTime.DateTimeParse("2024-06-01", "00:00:00");
		fx(() -> {
			main._startpt = 4; // 10:04:00 on the track, the camera showed 09:00:00
			main._mngeoloc_action();
			main._geolocdatepicker1.setDateTicks(day);
			main._geoloccomboboxhr.setSelectedIndex(9);
			main._geoloccomboboxmin.setSelectedIndex(0);
			main._geoloccomboboxsec.setSelectedIndex(0);
			return main._geolocbtncal_action();
		});
		assertEquals("3840", fx(() -> main._geoloctextfield1.getText()));
		int rows = fx(() -> main._tablewp.getItems().getSize());
		fx(() -> {
			main._geoloccomboboxhr.setSelectedIndex(9);
			main._geoloccomboboxmin.setSelectedIndex(2);
			main._geoloccomboboxsec.setSelectedIndex(10);
			return main._geolocbtndo_action();
		});
		assertEquals(6, (int) fx(() -> main._startpt));
		Object[] row = fx(() -> (Object[]) main._tablewp.getItems().Get(rows));
		assertEquals("Geo Location 10:06:10", row[0]);
		assertEquals(fx(() -> main._ta[6].lat), Double.parseDouble((String) row[2]), 1e-6);
		// a photo time outside the track
		fx(() -> { main._geoloccomboboxhr.setSelectedIndex(8); return main._geolocbtndo_action(); });
		assertTrue(lastMessage().endsWith("ist außerhalb des Trackbereichs"));
		fx(() -> main._geolocbtncancel_action());
	}
}
