/*
 * Tests the offline map tiles: the map manager that edits the map list in KDRGPSMap.ini and
 * downloads tiles by area or along the track, automatic download after a render, the tile
 * inspector for the tiles under a click, and the tile copy. Every test first switches to offline
 * mode with tiles/ as its base folder. Tiles lie at z/x/y.png, and tileX and tileY compute the
 * expected x and y, so the tests check the files on disk directly. Mouse input is played by firing
 * events on the map pane.
 */
package KDR.Project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.event.Event;
import javafx.geometry.Point2D;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import org.junit.Test;

public class TilesTest extends ProgramTest {
	/**
	 * Folder of the offline map in use; the auto download and inspector tests look for z/x/y.png
	 * files below it.
	 */
	static File tiles() {
		return new File(work, "tiles/Mapnik");
	}

	/** Offline map mode with the tile base folder tiles/ (as the Karten Modus dialog sets it). */
	static void offline() throws Exception {
		// Offline mode lasts for the whole program run, so calls after the first return at once.
		if (fx(() -> main._localosm))
			return;
		// The mode dialog is answered with its Offline button, and the folder chooser is primed to
		// return tiles/ before the path button is pressed; Demo.gpx is then loaded again.
		answer = "Offline";
		fx(() -> {
			new File(work, "tiles").mkdir();
			chooseDir(new File(work, "tiles").getPath());
			main._btndwnpath_action();
			main._mnlocal_action();
			return main._gpxanalysestart(new File(work, "Demo.gpx").getPath());
		});
		// The answer must stay set while the program may still show its questions, hence the pause
		// before it is reset.
		Thread.sleep(1500);
		answer = null;
		assertTrue(fx(() -> main._localosm && !main._mntileinfo.getObject().isDisable()));
	}

	/** A press on the map at x/y of the map pane, as the mouse gives it. */
	static void press(double x, double y, boolean right) throws Exception {
		fx(() -> {
			jfxtras.labs.map.MapPane m = main._mappane1.getObject();
			// The MouseEvent takes scene coordinates while it is delivered to the tiles group, so
			// the pane point is converted first; the boolean flags mark either the primary or the
			// secondary button as down.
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
		// Counts files ending in ext recursively; a missing folder counts as 0 because listFiles
		// returns null for it.
		for (File f : fs == null ? new File[0] : fs)
			n += f.isDirectory() ? count(f, ext) : f.getName().endsWith(ext) ? 1 : 0;
		return n;
	}

	static int missing() throws Exception {
		// Runs the zoom-range count action and reads the number after "gesamt:" from the tiles
		// label: the tiles still to download.
		Matcher m = Pattern.compile("gesamt: (\\d+)").matcher(fx(() -> {
			main._btndwlzoom_action();
			return main._lbltiles.getText();
		}));
		assertTrue(m.find());
		return Integer.parseInt(m.group(1));
	}

	static void download() throws Exception {
		fx(() -> {
			// The label is cleared first so the wait below sees only the end message of this
			// download.
			main._main_label1.setText("");
			return main._btndwnstart_action();
		});
		waitUntil(() -> main._main_label1.getText().contains("Download beendet"), 30000);
	}

	@Test
	public void mapManagerEditsTheMapListCountsAndDownloadsTiles() throws Exception {
		offline();
		fx(() -> main._mndwmldmap_action());
		File ini = new File(work, "KDRGPSMap.ini"), dir = new File(work, "tiles/TestMap");
		fx(() -> {
			main._txtmapname.setText("Test");
			main._txtdwnurl.setText("http://tiles.example/");
			main._txtdwnpath.setText("TestMap");
			main._txtmaxzoom.setText("14");
			return main._btndwnnew_action();
		});
		// The new map becomes the second line of the ini, with minimum zoom 5 filled in and a
		// trailing comma.
		assertEquals("Test,http://tiles.example/,TestMap,5,14,", Files.readAllLines(ini.toPath()).get(1));
		// The right and left buttons step through the map list and show each entry's name:
		// OSM_Mapnik comes first and the new map follows it.
		assertEquals("OSM_Mapnik", fx(() -> main._btndwnright_action() + main._txtmapname.getText()));
		assertEquals("Test", fx(() -> main._btndwnleft_action() + main._txtmapname.getText()));
		fx(() -> {
			main._txtmaxzoom.setText("17");
			return main._btndwnchange_action();
		});
		// Change rewrites the shown entry in place, so only its maximum zoom differs.
		assertEquals("Test,http://tiles.example/,TestMap,5,17,", Files.readAllLines(ini.toPath()).get(1));

		// the visible area for two zoom levels: everything missing is fetched into TestMap/z/x/y.png
		int z = fx(() -> main._mappane1.GetZoom());
		// Two levels over the visible area: the current zoom and the one below it.
		fx(() -> {
			main._rbdwnarea.setSelected(true);
			main._txtmindwld.setText("" + (z - 1));
			main._txtmaxdwld.setText("" + z);
			return null;
		});
		int n = missing();
		// More than four tiles must be missing, and the start button must be enabled.
		assertTrue(n > 4 && fx(() -> !main._btndwnstart.getObject().isDisable()));
		download();
		// Every missing tile is stored as a png, and the progress bar ends full.
		assertEquals(n, count(dir, ".png"));
		assertEquals(1.0, fx(() -> main._pb1.getObject().getProgress()), 1e-9);
		double[] c = fx(() -> new double[] { main._mappane1.GetCenterCoordinate().GetLatitude(),
				main._mappane1.GetCenterCoordinate().GetLongitude() });
		// The tile under the map centre, from tileX and tileY at the current zoom, must be among
		// them; afterwards nothing is missing.
		File center = new File(dir, z + "/" + tileX(c[1], z) + "/" + tileY(c[0], z) + ".png");
		assertTrue(center.isFile());
		assertEquals(0, missing());

		// re-download age: raised to 7 days, an older tile counts as missing again
		fx(() -> {
			main._txtdwnage.setText("3");
			return null;
		});
		center.setLastModified(System.currentTimeMillis() - 8 * 86400000L);
		assertEquals(1, missing());
		assertEquals("7", fx(() -> main._txtdwnage.getText()));

		// a cancelled download ends after the tile under way
		for (File f : new File(dir, "" + z).listFiles())
			for (File t : f.listFiles())
				t.delete();
		// All tiles of the current zoom were deleted above, so there is work to cancel.
		assertTrue(missing() > 4);
		fx(() -> {
			main._main_label1.setText("");
			// Start and cancel run in the same FX call, so only the tile already under way is
			// written, leaving one png at this zoom.
			return main._btndwnstart_action() + main._btndwncancel_action();
		});
		waitUntil(() -> main._main_label1.getText().contains("Download beendet"), 30000);
		assertEquals(1, count(new File(dir, "" + z), ".png"));

		// the 24-hour limit stops any request
		int before = count(dir, ".png");
		assertTrue(missing() > 4);
		fx(() -> {
			// With _what set to 5001 the start action shows the 24-hour limit message and fetches
			// nothing; _what goes back to 0, and the sleep gives any stray download time to land
			// before the count is compared.
			main._what = 5001;
			return main._btndwnstart_action();
		});
		assertEquals("das 24 Std. Limit für den maximalen Download von Kartenkachel wurde erreicht", lastMessage());
		fx(() -> main._what = 0);
		Thread.sleep(500);
		assertEquals(before, count(dir, ".png"));

		// along the track: one tile per zoom level for the short demo track
		fx(() -> {
			// In track mode with levels 5 and 6, the short demo track lies in one tile per level,
			// so two tiles are missing.
			main._rbdwntrack.setSelected(true);
			main._txtmindwld.setText("5");
			main._txtmaxdwld.setText("6");
			return null;
		});
		assertEquals(2, missing());

		// Deleting the shown map leaves only the first ini line, and the list falls back to
		// OSM_Mapnik, whose offline folder is Mapnik.
		assertEquals("OSM_Mapnik", fx(() -> main._btndwndelete_action() + main._txtmapname.getText()));
		assertEquals(1, Files.readAllLines(ini.toPath()).size());
		assertEquals("Mapnik", fx(() -> main._btndwnleft_action() + main._offlinepath));
		fx(() -> main._btndwnclose_action());
	}

	/** Moves the map and lets the renders settle. */
	static void view(double lat, double lon, int zoom) throws Exception {
		fx(() -> {
			main._mappane1.SetDisplayPositionByLatLon2(lat, lon, zoom);
			return null;
		});
		// Lets the map finish rendering at the new position before anything is measured.
		Thread.sleep(1000);
	}

	static int tileX(double lon, int z) {
		// Tile column: the longitude scaled to 2^z columns. For lon 10.5 at zoom 12:
		// 190.5/360*4096 = 2167.47, so x is 2167.
		return (int) Math.floor((lon + 180) / 360 * (1 << z));
	}

	static int tileY(double lat, int z) {
		double r = Math.toRadians(lat);
		// Web Mercator row counted from the north: ln(tan r + 1/cos r) is the Mercator ordinate,
		// so latitude 0 gives row 2^(z-1) and higher latitudes give smaller rows.
		return (int) Math.floor((1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * (1 << z));
	}

	@Test
	public void autoDownloadFetchesTheTilesMissingInTheViewAfterARender() throws Exception {
		offline();
		// turning it on shows the tile grid, and the render that follows loads the missing tiles of the view
		view(47.5, 10.5, 12);
		// Turning auto download on must lead to the tiles of the view being fetched, as the wait
		// below checks.
		fx(() -> {
			main._mnosmauto.setSelected(true);
			return null;
		});
		// The top-left and bottom-right corners of the pane give the tile range: x from the west
		// longitude to the east, y from the north latitude to the south.
		double[] b = fx(() -> new double[] { main._mappane1.GetCoordinate(0, 0).GetLatitude(), main._mappane1.GetCoordinate(0, 0).GetLongitude(),
				main._mappane1.GetCoordinate(main._map_width, main._map_height).GetLatitude(),
				main._mappane1.GetCoordinate(main._map_width, main._map_height).GetLongitude() });
		// Expected tile count of the view at zoom 12; more than four makes sure the wait covers a
		// real area.
		int n = (tileX(b[3], 12) - tileX(b[1], 12) + 1) * (tileY(b[2], 12) - tileY(b[0], 12) + 1);
		assertTrue(n > 4);
		waitUntil(() -> {
			for (int x = tileX(b[1], 12); x <= tileX(b[3], 12); x++)
				for (int y = tileY(b[0], 12); y <= tileY(b[2], 12); y++)
					if (!new File(tiles(), "12/" + x + "/" + y + ".png").isFile())
						return false;
			return true;
		}, 30000);
		assertTrue(new File(tiles(), "12/" + tileX(10.5, 12) + "/" + tileY(47.5, 12) + ".png").isFile());
		// Auto download is switched off again so the later tests do not fetch tiles on their own.
		fx(() -> {
			main._mnosmauto.setSelected(false);
			return null;
		});
	}

	@Test
	public void tileInspectorListsTheTilesUnderAClickAndShowsDeletesAndReloadsThem() throws Exception {
		offline();
		view(46.5, 9.5, 11);
		fx(() -> main._mntileinfo_action());
		assertTrue(fx(() -> main._tileform.getVisible()));
		// A right press at pane point 250,170 sets _latitude and _longitude and fills the table
		// with one row per offline zoom level from _offlinemin to _offlinemax; row 11 -
		// _offlinemin is the zoom 11 row.
		press(250, 170, true);
		double[] c = fx(() -> new double[] { main._latitude, main._longitude });
		int rows = fx(() -> main._offlinemax - main._offlinemin + 1), row = fx(() -> 11 - main._offlinemin);
		assertEquals(rows, (int) fx(() -> main._tiletable.getItems().getSize()));
		// The row shows the tile path relative to the tile folder with a leading separator, and
		// "fehlt" while the file is absent.
		String name = "11" + File.separator + tileX(c[1], 11) + File.separator + tileY(c[0], 11) + ".png";
		File tile = new File(tiles(), name);
		assertEquals(File.separator + name, fx(() -> ((Object[]) main._tiletable.getItems().Get(row))[0]));
		assertEquals("fehlt", fx(() -> ((Object[]) main._tiletable.getItems().Get(row))[1]));

		fx(() -> {
			main._tiletable.setSelectedRow(row);
			// Downloads the selected tile; the wait also needs _map1_flag false before the next
			// press.
			return main._tiletablectxdwn_action();
		});
		waitUntil(() -> tile.isFile() && main._map1_flag == false, 30000);
		// A new press refreshes the row: the status column now holds today's date as dd.MM.yyyy
		// and the size column the file length.
		press(250, 170, true);
		assertEquals(new java.text.SimpleDateFormat("dd.MM.yyyy").format(new java.util.Date()),
				fx(() -> ((Object[]) main._tiletable.getItems().Get(row))[1]));
		assertEquals(tile.length(), ((Number) fx(() -> ((Object[]) main._tiletable.getItems().Get(row))[2])).longValue());

		fx(() -> {
			main._tiletable.setSelectedRow(row);
			return main._tiletablectxshow_action();
		});
		// Show opens the tile view with a 256-pixel-wide image; delete then removes the file, and
		// the row goes back to "fehlt".
		assertTrue(fx(() -> main._tileview.getVisible() && main._iv1.getObject().getImage().getWidth() == 256));
		fx(() -> main._tiletablectxdel_action());
		assertFalse(tile.exists());
		assertEquals("fehlt", fx(() -> ((Object[]) main._tiletable.getItems().Get(row))[1]));
		fx(() -> main._btntilestop_action());
	}

	@Test
	public void tileCopyCopiesTheTilesBetweenTheClickedCornersAsOsmAndFiles() throws Exception {
		offline();
		view(45.5, 8.5, 12);
		fx(() -> main._mntilecopy_action());
		fx(() -> {
			// Each corner radio button is cleared once the program has taken the press as that
			// corner, which the waits detect.
			main._rbobenlinks.setChecked(true);
			return null;
		});
		press(100, 80, false);
		waitUntil(() -> !main._rbobenlinks.getChecked(), 5000);
		fx(() -> {
			main._rbuntenrechts.setChecked(true);
			return null;
		});
		press(400, 280, false);
		waitUntil(() -> !main._rbuntenrechts.getChecked(), 5000);
		double[] b = fx(() -> new double[] { Double.parseDouble(main._txtmaxcopylat.getText()), Double.parseDouble(main._txtmincopylon.getText()),
				Double.parseDouble(main._txtmincopylat.getText()), Double.parseDouble(main._txtmaxcopylon.getText()) });
		// The two pressed corners lie on either side of the view centre 45.5, 8.5.
		assertTrue(b[0] > 45.5 && b[1] < 8.5 && b[2] < 45.5 && b[3] > 8.5);
		// Writes a small file holding its own z/x/y into every tile of the marked area at zoom 11
		// and 12 and counts them in n, so the copy can be checked by count and by content.
		int n = 0;
		for (int z = 11; z <= 12; z++)
			for (int x = tileX(b[1], z); x <= tileX(b[3], z); x++)
				for (int y = tileY(b[0], z); y <= tileY(b[2], z); y++, n++) {
					File t = new File(tiles(), z + "/" + x + "/" + y + ".png");
					t.getParentFile().mkdirs();
					Files.write(t.toPath(), (z + "/" + x + "/" + y).getBytes());
				}
		File copy = new File(work, "copy");
		fx(() -> {
			chooseDir(copy.getPath());
			main._btntcdir_action();
			main._txttcminz.setText("11");
			main._txttcmaxz.setText("12");
			// With this format chosen, each tile is copied to z/x/y.png.tile with its contents
			// unchanged, as the checks below show.
			main._rbosmandformat.setSelected(true);
			return main._btntccont_action();
		});
		assertEquals("Fertig, " + n + " Kartenkacheln kopiert", fx(() -> main._txttc1.getText()));
		assertEquals(n, count(copy, ".png.tile"));
		int x = tileX(8.5, 12), y = tileY(45.5, 12);
		// The copy of the centre tile still holds its z/x/y text.
		assertEquals("12/" + x + "/" + y, new String(Files.readAllBytes(new File(copy, "12/" + x + "/" + y + ".png.tile").toPath())));
		fx(() -> main._btntccancel_action());
	}
}
