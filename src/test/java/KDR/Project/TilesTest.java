package KDR.Project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.event.Event;
import javafx.geometry.Point2D;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import org.junit.Test;

public class TilesTest extends ProgramTest {
	static File tiles() {
		return new File(work, "tiles/Mapnik");
	}

	/** Offline map mode with the tile base folder tiles/ (as the Karten Modus dialog sets it). */
	static void offline() throws Exception {
		if (fx(() -> main._localosm))
			return;
		answer = "Offline";
		fx(() -> {
			main._tiledir = new File(work, "tiles").getPath();
			new File(main._tiledir).mkdir();
			main._mnlocal_action();
			return main._gpxanalysestart(new File(work, "Demo.gpx").getPath());
		});
		Thread.sleep(1500);
		answer = null;
		assertTrue(fx(() -> main._localosm && !main._mntileinfo.getObject().isDisable()));
	}

	/** A press on the map at x/y of the map pane, as the mouse gives it. */
	static void press(double x, double y, boolean right) throws Exception {
		fx(() -> {
			jfxtras.labs.map.MapPane m = main._mappane1.getObject();
			Point2D p = m.localToScene(x, y);
			Event.fireEvent(m.getTilesGroup(), new MouseEvent(MouseEvent.MOUSE_PRESSED, p.getX(), p.getY(), 0, 0,
					right ? MouseButton.SECONDARY : MouseButton.PRIMARY, 1, false, false, false, false, !right, false, right,
					false, right, true, null));
			return null;
		});
	}

	static int count(File dir, String ext) {
		int n = 0;
		File[] fs = dir.listFiles();
		for (File f : fs == null ? new File[0] : fs)
			n += f.isDirectory() ? count(f, ext) : f.getName().endsWith(ext) ? 1 : 0;
		return n;
	}

	static int missing() throws Exception {
		Matcher m = Pattern.compile("gesamt: (\\d+)").matcher(fx(() -> {
			main._btndwlzoom_action();
			return main._lbltiles.getText();
		}));
		assertTrue(m.find());
		return Integer.parseInt(m.group(1));
	}

	static void download() throws Exception {
		fx(() -> {
			main._main_label1.setText("");
			return main._btndwnstart_action();
		});
		waitUntil(() -> main._main_label1.getText().contains("Download beendet"), 30000);
	}

	@Test
	public void mapManagerEditsTheMapListCountsAndDownloadsTiles() throws Exception {
		offline();
		fx(() -> main._mndwmldmap_action());
		File ini = new File(work, "KDRGPSMap.ini");
		fx(() -> {
			main._txtmapname.setText("Test");
			main._txtdwnurl.setText("http://tiles.example/");
			main._txtdwnpath.setText("TestMap");
			main._txtmaxzoom.setText("14");
			return main._btndwnnew_action();
		});
		assertEquals("Test,http://tiles.example/,TestMap,5,14,", Files.readAllLines(ini.toPath()).get(1));
		assertEquals("OSM_Mapnik", fx(() -> main._btndwnright_action() + main._txtmapname.getText()));
		assertEquals("Test", fx(() -> main._btndwnleft_action() + main._txtmapname.getText()));
		fx(() -> {
			main._txtmaxzoom.setText("12");
			return main._btndwnchange_action();
		});
		assertEquals("Test,http://tiles.example/,TestMap,5,12,", Files.readAllLines(ini.toPath()).get(1));
		assertEquals("OSM_Mapnik", fx(() -> main._btndwndelete_action() + main._txtmapname.getText()));
		assertEquals(1, Files.readAllLines(ini.toPath()).size());

		// the visible area for two zoom levels: everything missing is fetched into Mapnik/z/x/y.png
		int z = fx(() -> main._mappane1.GetZoom());
		fx(() -> {
			main._rbdwnarea.setSelected(true);
			main._txtmindwld.setText("" + (z - 1));
			main._txtmaxdwld.setText("" + z);
			return null;
		});
		int n = missing();
		assertTrue(n > 4 && fx(() -> !main._btndwnstart.getObject().isDisable()));
		download();
		assertEquals(n, count(tiles(), ".png"));
		assertEquals(1.0, fx(() -> main._pb1.getObject().getProgress()), 1e-9);
		double[] c = fx(() -> new double[] { main._mappane1.GetCenterCoordinate().GetLatitude(),
				main._mappane1.GetCenterCoordinate().GetLongitude() });
		int x = (int) Math.floor((c[1] + 180) / 360 * (1 << z));
		int y = (int) Math.floor((1 - Math.log(Math.tan(Math.toRadians(c[0])) + 1 / Math.cos(Math.toRadians(c[0]))) / Math.PI) / 2 * (1 << z));
		assertTrue(new File(tiles(), z + "/" + x + "/" + y + ".png").isFile());
		assertEquals(0, missing());

		// re-download age: raised to 7 days, an older tile counts as missing again
		fx(() -> {
			main._txtdwnage.setText("3");
			return null;
		});
		new File(tiles(), z + "/" + x + "/" + y + ".png").setLastModified(System.currentTimeMillis() - 8 * 86400000L);
		assertEquals(1, missing());
		assertEquals("7", fx(() -> main._txtdwnage.getText()));

		// a cancelled download ends after the tile under way
		for (File f : new File(tiles(), "" + z).listFiles())
			for (File t : f.listFiles())
				t.delete();
		assertTrue(missing() > 4);
		fx(() -> {
			main._main_label1.setText("");
			return main._btndwnstart_action() + main._btndwncancel_action();
		});
		waitUntil(() -> main._main_label1.getText().contains("Download beendet"), 30000);
		assertEquals(1, count(new File(tiles(), "" + z), ".png"));

		// the 24-hour limit stops any request
		int before = count(tiles(), ".png");
		assertTrue(missing() > 4);
		fx(() -> {
			main._what = 5001;
			return main._btndwnstart_action();
		});
		assertEquals("das 24 Std. Limit für den maximalen Download von Kartenkachel wurde erreicht", lastMessage());
		fx(() -> main._what = 0);
		Thread.sleep(500);
		assertEquals(before, count(tiles(), ".png"));

		// along the track: one tile per zoom level for the short demo track
		fx(() -> {
			main._rbdwntrack.setSelected(true);
			main._txtmindwld.setText("5");
			main._txtmaxdwld.setText("6");
			return null;
		});
		assertEquals(2, missing());
		fx(() -> main._btndwnclose_action());
	}
}
