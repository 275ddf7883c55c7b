/*
 * Loads GPX tracks, routes and waypoints through main's open and menu subs, and checks the track
 * list, the current points and the files written back. open appends to what is already loaded:
 * tour.gpx followed by route.gpx lists the tracks of both files with the waypoints last. Each save
 * names its path through choose. Fast save reuses the last path after copying the old file to a
 * BackUp_ name. answer holds the reply for a confirming dialog and is reset to null right after,
 * so later dialogs are not answered by mistake.
 */
package KDR.Project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;

import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import org.junit.Test;

/** GPX files. */
public class GpxTest extends FileTest {
	@Test
	public void opensTracksRoutesWaypointsTheRecentFileAndOnlyWhatLiesInTheView() throws Exception {
		clear();
		open(res("tour.gpx"));
		assertEquals(3, main._i);
		open(res("route.gpx")); // a route without segment element, as GPX routes are, loads to the end
		assertEquals("GPX Datei route.gpx wurde geladen", fx(() -> main._infobox.getText()));
		String all = "[Runde, Fern, Track3, Brunnen:true, Berlin:false, Huette:true]";
		assertEquals(all, loaded());
		// A turn instruction is kept in the point name as name:direction:angle.
		assertEquals("Kreuzung:left:90", main._ta[1].name);
		clear();
		// Recent-file menu items carry "0|path" as user data, and firing the matching one reopens
		// tour.gpx alone.
		String tag = "0|" + res("tour.gpx");
		fx(() -> {
			for (MenuItem m : new ArrayList<MenuItem>(((Menu) main._mnbar.getMenus().Get(0)).getItems()))
				if (tag.equals(m.getUserData()))
					m.fire();
			return null;
		});
		assertEquals("[Runde, Fern, Brunnen:true, Berlin:false, Huette:true]", loaded());
		clear();
		// With the view around 47.91/11.31, the segment load keeps only Runde but all waypoints,
		// Berlin included.
		viewAround(47.91, 11.31);
		choose(res("tour.gpx"));
		fx(() -> main._mngpxsegmapload_action());
		assertEquals("[Runde, Brunnen:true, Berlin:false, Huette:true]", loaded());
		clear();
		viewAround(47.91, 11.31);
		fx(() -> main._mngpxwpmapload_action());
		// The waypoint load within the view keeps both tracks but drops Berlin.
		assertEquals("[Runde, Fern, Brunnen:true, Huette:true]", loaded());
	}

	@Test
	public void opensATrackAsLongAsThePointArrayAndDropsThePointsBeyondIt() throws Exception {
		// Builds a track of exactly _maxpoints points, each 1e-5 degrees of longitude east of the
		// last.
		StringBuilder b = new StringBuilder("<gpx><trk><name>Lang</name><trkseg>\n");
		for (int k = 0; k < main._maxpoints; k++)
			b.append("<trkpt lat=\"47.9\" lon=\"").append(11 + k * 1e-5).append("\"></trkpt>\n");
		File f = new File(work, "lang.gpx");
		java.nio.file.Files.write(f.toPath(), b.append("</trkseg></trk></gpx>").toString().getBytes());
		clear();
		open(f.getPath());
		// the last slot stays free as the next slot of the track
		assertEquals(main._maxpoints - 1, main._i);
		assertEquals("[Lang]", loaded());
	}

	@Test
	public void savesTrackRouteFastSaveAllInOneAndTurnWaypoints() throws Exception {
		clear();
		open(res("tour.gpx"));
		open(res("route.gpx"));
		fx(() -> main._do_track(0, 1));
		File trk = new File(work, "runde.gpx");
		choose(trk.getPath());
		fx(() -> main._mngpxtrksave_action());
		String saved = read(trk);
		// The saved track holds the five points of Runde, and its times are written in UTC form.
		assertEquals(5, count(saved, "<trkpt"));
		assertTrue(saved.contains("<time>2020-05-01T10:08:00Z</time>"));
		assertEquals("sichere Track als " + trk.getPath(), fx(() -> main._mnfastsave.getText()));
		fx(() -> main._ta[2].Elev = 999);
		// "weiter" answers the fast-save dialog. The backup must equal the earlier file, and the
		// new file must carry the changed elevation.
		answer = "weiter";
		fx(() -> main._mnfastsave_action());
		answer = null;
		assertEquals(saved, read(new File(work, "BackUp_runde.gpx")));
		assertTrue(read(trk).contains("<ele>999</ele>"));

		// a name with "&" is written so that the file reads back
		fx(() -> { main._trackname = "Runde & Rast"; return main._mngpxtrksave_action(); });
		clear();
		open(trk.getPath());
		assertEquals("[Runde & Rast]", loaded());
		clear();
		open(res("tour.gpx"));
		open(res("route.gpx"));

		// Track 2 is the route from route.gpx, which holds the turn points.
		fx(() -> main._do_track(2, 1));
		// a turn without angle is no turn instruction
		fx(() -> main._ta[3].name = "Ziel:left");
		fx(() -> {
			// Turning the option on makes turn points into route points of the saved route.
			main._mntp2rtpt.setSelected(true);
			main._mntp2rtpt.getObject().fire();
			return null;
		});
		File rte = new File(work, "weg.gpx");
		choose(rte.getPath());
		fx(() -> main._mngpxrtestore_action());
		String route = read(rte);
		assertEquals(2, count(route, "<rtept"));
		assertTrue(route.contains("<name>Kreuzung</name><turn>left</turn><turn-angle>90</turn-angle>"));
		assertEquals(4, count(route, "<trkpt"));
		File turns = new File(work, "turns.gpx");
		choose(turns.getPath());
		// Kreuzung and Gabel give the two turn waypoints; Ziel:left, which has no angle, gives
		// none.
		fx(() -> main._mngpxturnwp_action());
		String t = read(turns);
		assertEquals(2, count(t, "<type>Abbiegehinweis</type>"));
		assertTrue(t.contains("<name>Gabel</name>") && t.contains("<turn>right</turn><turn-angle>45</turn-angle>"));
		fx(() -> {
			// The option is switched off again so that the export below writes the route
			// unchanged.
			main._mntp2rtpt.setSelected(false);
			main._mntp2rtpt.getObject().fire();
			return null;
		});

		File all = new File(work, "all.gpx");
		choose(all.getPath());
		fx(() -> main._mngpxexpall_action());
		String a = read(all);
		// The export holds three waypoints, two tracks with five plus three points, and the
		// route's four points.
		assertEquals(3, count(a, "<wpt"));
		assertEquals(2, count(a, "<trk>"));
		assertEquals(5 + 3, count(a, "<trkpt"));
		assertEquals(4, count(a, "<rtept"));
	}

	@Test
	public void savesWaypointsNormalAndSimpleAndHiddenStaysHidden() throws Exception {
		clear();
		open(res("tour.gpx"));
		File wp = new File(work, "data/wp.gpx");
		choose(wp.getPath());
		fx(() -> main._mngpxwpexp_action());
		String normal = read(wp);
		assertTrue(normal.contains("<desc><![CDATA[Einkehr mit Terrasse]]></desc>"));
		// The normal format keeps descriptions in CDATA and hidden flags as an extension, so
		// reloading keeps Berlin hidden.
		assertTrue(normal.contains("<HIDDEN>true</HIDDEN>"));
		clear();
		open(wp.getPath());
		assertEquals("[Brunnen:true, Berlin:false, Huette:true]", loaded());

		assertEquals("sichere Waypoints als " + wp.getPath(), fx(() -> main._mnwpsave.getText()));
		fx(() -> {
			// The simple format is chosen only for this fast save; the backup keeps the normal
			// file.
			main._mnswpformat.setSelected(true);
			return null;
		});
		answer = "weiter";
		fx(() -> main._mnwpsave_action());
		answer = null;
		fx(() -> {
			main._mnswpformat.setSelected(false);
			return null;
		});
		assertEquals(normal, read(new File(work, "data/BackUp_wp.gpx")));
		String simple = read(wp);
		assertEquals(3, count(simple, "<wpt"));
		assertTrue(simple.contains("<name>Huette</name>") && !simple.contains("<desc>") && !simple.contains("<extensions>"));
	}
}
