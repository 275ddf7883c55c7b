/*
 * Exercises the elevation dialog: actions that need heights open it, the test downloads the
 * missing .hgt file through it, continues, and checks the heights the program filled in against
 * values from HttpStandIn.height. Each test sets the download folder, a hgt subfolder for the
 * waypoint editor and the default work folder for the track. Actions that open the modal dialog
 * start with fxLater and are awaited only after the dialog has been handled.
 */
package KDR.Project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.FutureTask;

import javafx.scene.Parent;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.TextInputControl;
import javafx.stage.Window;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.HttpStandIn;

public class SrtmTest extends ProgramTest {
	/** The elevation folder of the first start's default settings. */
	static String defaultDir;

	@BeforeClass
	public static void hgtFolder() throws Exception {
		// Saved before any test changes _hgtdir, so the second test can check the default of the
		// first start.
		defaultDir = fx(() -> main._hgtdir);
		new File(work, "hgt").mkdir();
	}

	/** The height the program reads at lat/lon: the .hgt sample it picks, row from the north edge, column from the west. */
	static double expected(double lat, double lon) {
		// k and j are the tile's south-west corner; a tile has 1201 samples per side, 1200 steps
		// apart. For 46.31/10.72: ceil(0.31*1201)=373 gives row 828, so the latitude is
		// 47-828/1200=46.31; floor(0.72*1201)=864 gives col 864, so the longitude is 10.72.
		double k = Math.floor(lat), j = Math.floor(lon);
		int row = 1201 - (int) Math.ceil((lat - k) * 1201), col = (int) Math.floor((lon - j) * 1201);
		return HttpStandIn.height(k + 1 - row / 1200.0, j + col / 1200.0);
	}

	/** The root of the open SRTM dialog (GetElevDataForm), waiting for it to show. */
	static Parent elevDialog() throws Exception {
		waitUntil(() -> dialogRoot() != null, 10000);
		return fx(() -> dialogRoot());
	}

	/**
	 * Finds the first showing window whose scene has a node with id btnDownload; null while the
	 * dialog is not up. Called on the FX thread through waitUntil and fx.
	 */
	private static Parent dialogRoot() {
		for (Window w : new ArrayList<Window>(Window.getWindows()))
			if (w.isShowing() && w.getScene().getRoot().lookup("#btnDownload") != null)
				return w.getScene().getRoot();
		return null;
	}

	static String text(Parent root, String id) throws Exception {
		return fx(() -> ((TextInputControl) root.lookup("#" + id)).getText());
	}

	static void click(Parent root, String id) throws Exception {
		fx(() -> {
			((ButtonBase) root.lookup("#" + id)).fire();
			return null;
		});
	}

	/** In the open SRTM dialog: download every missing file into folder dir, then continue. */
	static void downloadAndContinue(File dir, String file) throws Exception {
		Parent d = elevDialog();
		// The missing-file list puts a comma after each file name.
		assertTrue(text(d, "txtAreaMissing").contains(file + ","));
		click(d, "btnDownload");
		// Waits up to 30 seconds for the program's list _h_mis to empty after the download starts.
		waitUntil(() -> main._h_mis.isEmpty(), 30000);
		assertTrue(text(d, "txtAreaAvailable").startsWith(file + ","));
		assertEquals("", text(d, "txtAreaMissing"));
		// An unpacked tile holds 1201 x 1201 samples of two bytes each, 2884802 bytes, and the
		// downloaded zip must be gone from the work folder.
		assertEquals(1201 * 1201 * 2, new File(dir, file).length());
		assertFalse(new File(work, file + ".zip").exists());
		click(d, "btnElevContinue");
	}

	@Test
	public void srtmManagerDownloadsTheMissingFileForTheWaypointEditor() throws Exception {
		fx(() -> {
			main._hgtdir = new File(work, "hgt").getPath();
			main._txtcelat.setText("46.31");
			main._txtcelon.setText("10.72");
			return null;
		});
		FutureTask<Object> f = fxLater(() -> main._mncesrtm_action());
		Parent d = elevDialog();
		assertEquals(main._hgtdir, fx(() -> ((javafx.scene.control.Label) d.lookup("#lblElevDir")).getText()));
		// Ticking the ignore box sets _ignoreelev and ticking it again clears it, so the download
		// below still happens.
		click(d, "CheckBoxIgnore");
		assertTrue(fx(() -> main._ignoreelev));
		click(d, "CheckBoxIgnore");
		assertFalse(fx(() -> main._ignoreelev));
		downloadAndContinue(new File(work, "hgt"), "N46E010.hgt");
		await(f);
		// The editor's elevation field must equal the sample exactly, with tolerance 0.
		assertEquals(expected(46.31, 10.72), Double.parseDouble(fx(() -> main._txtceelev.getText())), 0);
	}

	@Test
	public void elevationsOfTrackAndWaypointsComeFromTheHgtFileInTheDefaultWorkFolder() throws Exception {
		assertEquals(work.getPath(), defaultDir);
		fx(() -> main._hgtdir = defaultDir);
		fx(() -> main._gpxanalysestart(new File(work, "Demo.gpx").getPath()));
		FutureTask<Object> f = fxLater(() -> main._mnaddelev_action());
		// Adding heights to the demo track needs N47E011.hgt, which is fetched into the work
		// folder itself.
		downloadAndContinue(work, "N47E011.hgt");
		await(f);
		int n = fx(() -> main._i);
		assertTrue(n > 1);
		// Every track point's height must match the sample at its own coordinates.
		for (int k = 0; k < n; k++) {
			final int p = k;
			double[] t = fx(() -> new double[] { main._ta[p].lat, main._ta[p].lon, main._ta[p].Elev });
			assertEquals(expected(t[0], t[1]), t[2], 0);
		}
		fx(() -> main._mnwp_elev_action());
		// The first waypoint row holds latitude, longitude and elevation at indexes 2, 3 and 4.
		Object[] wp = fx(() -> (Object[]) main._tablewp.getItems().Get(0));
		assertEquals(expected(Double.parseDouble("" + wp[2]), Double.parseDouble("" + wp[3])), Double.parseDouble("" + wp[4]), 0);
	}
}
