/*
 * Plays a session against the running program in fixed name order: settings written and read, undo
 * of track and waypoint edits, the error log, recovery of an interrupted session, pause, then
 * exit. Helpers give the settings file and the temp files in the work folder, and they start a
 * session afresh. Tests b, d and e open tour.gpx and compare the listed tracks and waypoints
 * through loaded(). Test f needs the temp files that e leaves behind, so the order matters.
 */
package KDR.Project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javafx.application.Platform;
import javafx.scene.control.Menu;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Settings, undo, error log, recovery, pause and exit. One JVM starts the program only once,
 * so a "next start" is played by running the subs the start runs (_read_init, _recover) on what the run wrote.
 * Pause and exit close the main window, so they run last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SessionTest extends FileTest {
	static File init() {
		return new File(work, "KDR_init.json");
	}

	/**
	 * Names of the .tmp and .temp files in the work folder; their count after a pause and their
	 * absence after exit are what e and f check.
	 */
	static String[] temps() {
		return work.list((d, n) -> n.endsWith(".tmp") || n.endsWith(".temp"));
	}

	/** A new session in the same work folder: no track list, no waypoints, no temp files of earlier tests. */
	static void fresh() throws Exception {
		// Temp files of earlier tests are deleted, so the recovery tests see only those written
		// for the tour.gpx they open.
		clear();
		for (String n : temps())
			new File(work, n).delete();
	}

	/** The tracks (in the order the folder lists their files) and waypoints of tour.gpx are back. */
	static void assertRestored() throws Exception {
		String l = loaded();
		// The order in which the folder lists the track temp files is not fixed, so both orders of
		// the two tracks are accepted; each waypoint name carries its boolean flag.
		assertTrue(l, l.matches("\\[(Runde, Fern|Fern, Runde), Brunnen:true, Berlin:false, Huette:true\\]"));
	}

	@Test
	public void a_settingsAreWrittenWithDefaultsAtFirstStartByTheTimerAndReadAtStart() throws Exception {
		// The first start wrote the defaults and the demo track; its recent-file entry is 0|
		// followed by the full path of Demo.gpx.
		assertTrue(messages.stream().anyMatch(m -> m.startsWith("Das Programm startet mit Vorgabewerten.")));
		assertTrue(new File(work, "Demo.gpx").exists());
		String first = read(init());
		assertTrue(first.contains("\"Inp_File\": \"Demo.gpx\"") && first.contains("\"csv\": \"0,1,2,3,4,5,6,7,\""));
		assertTrue(first, first.contains("\": \"0|" + new File(work, "Demo.gpx").getPath() + "\""));

		// One tick of the save timer writes the settings, so the changed OptDist shows up in the
		// file at once.
		assertTrue(fx(() -> main._timersave.getEnabled()));
		fx(() -> {
			main._optdist = 77;
			return main._timersave_tick();
		});
		assertTrue(read(init()).contains("\"OptDist\": 77,"));

		// Rewrites the saved settings the way a later session would leave them; each replaceFirst
		// changes one key, and the last one puts a CSV entry with prefix 3| into the first
		// recent-file slot.
		String next = read(init()).replaceFirst("\"ZOOM\": \\d+", "\"ZOOM\": 7").replaceFirst("\"LATITUDE\": [^,]+", "\"LATITUDE\": 50.5")
				.replaceFirst("\"csv\": \"[^\"]*\"", "\"csv\": \"1,0,3,\"")
				.replaceFirst("\"HEIGHT\": [^,]+", "\"HEIGHT\": 555").replaceFirst("\"Inp_Dir\": \"[^\"]*\"", "\"Inp_Dir\": \"/daten\"")
				.replaceFirst("\"SimpWp\": false", "\"SimpWp\": true").replaceFirst("\"Recentfile1\": \"[^\"]*\"", "\"Recentfile1\": \"3|/daten/fahrt.csv\"");
		Files.write(init().toPath(), next.getBytes(StandardCharsets.UTF_8));
		// read in the same FX call: the map's own events later set zoom and position from the map
		assertEquals("7 50.5 1,0,3, 555.0 /daten true", fx(() -> main._read_init() + main._zoom + " " + main._latitude + " "
				+ main._csvdefinition + " " + main._mainform.getWindowHeight() + " " + main._inpdir + " " + main._mnswpformat.getSelected()));
		// Sets the waypoint format option back to unselected after the read turned it on.
		fx(() -> {
			main._mnswpformat.setSelected(false);
			return null;
		});
		// The first menu of the bar now holds the recent entry read from the file, found by its
		// user data.
		assertTrue(fx(() -> ((Menu) main._mnbar.getMenus().Get(0)).getItems().stream().anyMatch(m -> "3|/daten/fahrt.csv".equals(m.getUserData()))));

		File ini = new File(work, "KDRGPSMap.ini");
		fx(() -> main._loadmapini());
		int maps = fx(() -> main._maplist.getSize());
		assertTrue(ini.exists() && maps > 0);
		// Saving writes one line per map entry, so the added entry ends the file and a reload
		// yields one entry more than before.
		fx(() -> {
			main._maplist.Add("Testkarte,http://tiles.example/,Test,5,12");
			return main._savemapdata();
		});
		assertTrue(read(ini).endsWith("Testkarte,http://tiles.example/,Test,5,12\n"));
		fx(() -> main._loadmapini());
		assertEquals(maps + 1, (int) fx(() -> main._maplist.getSize()));
	}

	@Test
	public void b_undoesTheLastTrackAndWaypointChange() throws Exception {
		clear();
		open(res("tour.gpx"));
		fx(() -> {
			main._lv1_sel_line = 0;
			// Selects the first track and deletes point 2 alone (start and end both 2), so the
			// point count _i falls from 5 to 4; undo brings back 5 points with point 2 at latitude
			// 47.91 again.
			main._do_track(0, 1);
			main._startpt = 2;
			main._endpt = 2;
			return main._mneditdelete_action();
		});
		assertEquals(4, main._i);
		fx(() -> main._mnundo_action());
		assertEquals(5, main._i);
		assertEquals(47.91, main._ta[2].lat, 1e-9);

		// Deleting the first waypoint row removes Brunnen; the waypoint undo puts it back in its
		// place.
		fx(() -> {
			main._tablewp.getObject().getSelectionModel().select(0);
			return main._mntablewpdel_action();
		});
		assertEquals("[Runde, Fern, Berlin:false, Huette:true]", loaded());
		fx(() -> main._mnundowp_action());
		assertEquals("[Runde, Fern, Brunnen:true, Berlin:false, Huette:true]", loaded());
	}

	@Test
	public void c_writesErrorsToTheLogFile() throws Exception {
		open(res("badtime.gpx"));
		String log = read(new File(work, "KDRGPSAnalyser.log"));
		// Each log line begins with a date, a comma and a time followed by a colon; the bad time
		// in badtime.gpx must produce a GPXtime entry.
		assertTrue(log, log.matches("(?s)\\d{4}-\\d\\d-\\d\\d,\\d\\d:\\d\\d:\\d\\d: GPXtime .*"));
	}

	@Test
	public void d_recoversTheTracksOfAnInterruptedSessionAfterAsking() throws Exception {
		fresh();
		open(res("tour.gpx"));
		// Only messages after this index belong to the recovery, and the JA answer accepts its
		// question.
		int asked = messages.size();
		answer = "JA";
		fx(() -> {
			// The lists are emptied, so everything checked afterwards comes from _recover reading
			// the temp files.
			main._lv1.getItems().Clear();
			main._tablewp.getItems().Clear();
			return main._recover();
		});
		answer = null;
		assertTrue(messages.get(asked).startsWith("Das Programm hat 3 Datei(en) eines Abbruchs gefunden."));
		assertRestored();
	}

	@Test
	public void e_pauseKeepsTheSessionAndTheNextStartRestoresItWithoutAsking() throws Exception {
		fresh();
		open(res("tour.gpx"));
		// Pause hides the main window; with implicit exit on, the FX toolkit would stop once no
		// window is showing, and the later fx calls would never run.
		Platform.setImplicitExit(false);
		fx(() -> main._mnpause_action());
		assertFalse(fx(() -> main._mainform.getVisible()));
		assertTrue(read(init()).contains("\"Pause\": true"));
		// Three temp files stay, the same count the recovery in test d reports.
		assertEquals(3, temps().length);
		int asked = messages.size();
		fx(() -> {
			main._lv1.getItems().Clear();
			main._tablewp.getItems().Clear();
			main._read_init();
			return main._recover();
		});
		// With Pause read back as true, _recover restores everything without a message box, so the
		// message count stays the same.
		assertEquals(asked, messages.size());
		assertRestored();
	}

	@Test
	public void f_exitRemovesTheTempFiles() throws Exception {
		assertTrue(temps().length > 0);
		// Exit deletes every temp file and writes Pause back as false.
		fx(() -> main._mnclose_action());
		assertEquals(0, temps().length);
		assertTrue(read(init()).contains("\"Pause\": false"));
	}
}
