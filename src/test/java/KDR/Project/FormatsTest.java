/*
 * Drives the program's import and export menu subs against sample files and checks what they load
 * into main's static state (the point array _ta, the point count _i, the track list and the
 * waypoint table) or write to disk. Each test follows the same order: clear what is loaded, name a
 * file path with choose, then run the sub on the FX thread through fx. Written files are read back
 * as text, and FIT files are also read through the FIT SDK decoder. Saved files are reopened to
 * show that they survive a round trip.
 */
package KDR.Project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import com.garmin.fit.CoursePointMesg;
import com.garmin.fit.Decode;
import com.garmin.fit.MesgNum;
import org.junit.Test;

/** KML, M+M, CSV and FIT files, stage list and chart picture. */
public class FormatsTest extends FileTest {
	/**
	 * Reads row n of the waypoint table as its cell array on the FX thread. Index 0 holds the
	 * name, 1 the description, 2 the formatted latitude and 5 the type text, as the assertions
	 * below use them.
	 */
	static Object[] wp(int n) throws Exception {
		return fx(() -> (Object[]) main._tablewp.getItems().Get(n));
	}

	@Test
	public void opensAndSavesKmlTracksAndPlacemarks() throws Exception {
		// Clearing first makes loaded() list only what this file brings.
		clear();
		choose(res("track.kml"));
		fx(() -> main._mnkmlload_action());
		// _i is the point count of the loaded track, so the Seerunde line has four points.
		assertEquals(4, main._i);
		assertEquals("[Seerunde, Kiosk:true, Steg:true]", loaded());
		assertEquals("POI", wp(0)[5]);
		// Steg has no description of its own
		assertEquals("", wp(1)[1]);
		assertEquals("", wp(1)[5]);
		File kml = new File(work, "saved.kml");
		choose(kml.getPath());
		fx(() -> main._mnkmlstore_action());
		String s = read(kml);
		// The saved track writes one point per line as lon,lat,ele with six decimals.
		assertTrue(s.contains("<coordinates>\n11.300000,47.900000,600\n11.305000,47.905000,610\n"));
		assertTrue(s.contains("11.315000,47.915000,640\n</coordinates>"));
		File pm = new File(work, "placemarks.kml");
		choose(pm.getPath());
		fx(() -> main._mnkmlwpexp_action());
		assertTrue(read(pm).contains("<name><![CDATA[Kiosk]]></name>\n    <description><![CDATA[Eis und Kaffee]]></description>"));
		// Reopening both saved files must give the same list as the source file, which proves the
		// round trip.
		clear();
		choose(kml.getPath());
		fx(() -> main._mnkmlload_action());
		assertEquals(4, main._i);
		choose(pm.getPath());
		fx(() -> main._mnkmlload_action());
		assertEquals("[Seerunde, Kiosk:true, Steg:true]", loaded());
		// a point placemark before the track keeps its texts; coordinates on one line all count
		clear();
		choose(res("ptfirst.kml"));
		fx(() -> main._mnkmlload_action());
		assertEquals("[Seerunde, Kiosk:true]", loaded());
		assertEquals("Eis", wp(0)[1]);
		// All three coordinates count although the file puts them on one line.
		assertEquals(3, main._i);
	}

	@Test
	public void opensMumPlacemarksAndExportsMumPois() throws Exception {
		clear();
		choose(res("mum.kml"));
		fx(() -> main._mnmumfile_action());
		// the point after the gap of three hours starts the second track
		assertEquals("[Fahrt_2021-06-01_10:00:00, Fahrt_2021-06-01_13:00:00]", loaded());
		// _do_track(n, 1) makes track n the current one, so _i and _ta then describe that track.
		fx(() -> main._do_track(0, 1));
		assertEquals(3, main._i);
		assertEquals(612, main._ta[2].Elev, 0);
		fx(() -> main._do_track(1, 1));
		assertEquals(3, main._i);
		assertEquals(700, main._ta[0].Elev, 0);

		choose(res("track.kml"));
		fx(() -> main._mnkmlload_action());
		File poi = new File(work, "poi.csv");
		choose(poi.getPath());
		fx(() -> main._mnmumpoiexp_action());
		// Each waypoint gives one line: longitude, latitude, name and a fixed PHONENUMBER field.
		assertEquals("11.302,47.901,Kiosk,PHONENUMBER=0~\n11.312,47.912,Steg,PHONENUMBER=0~\n", read(poi));
	}

	@Test
	public void opensAndSavesCsvTracksInTheColumnOrderOfTheFormatManager() throws Exception {
		fx(() -> main._mncsvformat_action());
		// The format manager starts with eight column rows.
		assertEquals(8, (int) fx(() -> main._tableviewcsv.getItems().getSize()));
		fx(() -> {
			main._btncsv3_action();
			main._tableviewcsv.getObject().getSelectionModel().select(0);
			main._btncsvdelete_action();
			main._listviewcsv1.getObject().getSelectionModel().select(0);
			main._btncsvset_action();
			return main._btncsventer_action();
		});
		// The new order is stored as column numbers, each followed by a comma. Load and store both
		// follow it, so the header at the next check runs Longitude through Latitude with
		// Latitude, number 0, last.
		assertEquals("1,2,3,4,5,6,7,0,", main._csvdefinition);
		clear();
		choose(res("track.csv"));
		fx(() -> main._mncsv_load_action());
		assertEquals(4, main._i);
		assertEquals("[Feldweg]", loaded());
		assertEquals(47.9, main._ta[0].lat, 1e-9);
		assertEquals("Ziel", main._ta[3].name);
		File csv = new File(work, "saved.csv");
		choose(csv.getPath());
		fx(() -> main._mncsvstore_action());
		String s = read(csv);
		assertTrue(s, s.contains("#Longitude,Time(hh:mm:ss),Altitude(m),Distance(km),Speed(km/h),Date(yyyy-mm-dd),'Name',Latitude,\n"
				+ "11.300000,10:00:00,600,0,12,2021-06-02,Start,47.900000,\n"));
		assertTrue(s, s.endsWith(",2021-06-02,Ziel,47.915000,\n"));
		// Five of the lines are not points, so removing them leaves the four points.
		assertEquals(4, s.split("\n").length - 5);
		// a file without name and date columns: the first point keeps nothing of the last track
		fx(() -> main._csvdefinition = "1,2,3,");
		fx(() -> main._mncsv_load_action());
		// The full definition is restored at once so that later loads in this class read all eight
		// columns.
		main._csvdefinition = "1,2,3,4,5,6,7,0,";
		assertEquals(main._ta[1].name, main._ta[0].name);
	}

	@Test
	public void opensAndSavesCsvWaypointsAndRejectsABadLatitude() throws Exception {
		clear();
		choose(res("waypoints.csv"));
		fx(() -> main._mncsvwpload_action());
		assertEquals("[Kapelle:true, Quelle:true, Gipfel:true]", loaded());
		File csv = new File(work, "wp.csv");
		choose(csv.getPath());
		fx(() -> main._mncsvwpexp_action());
		assertEquals("Kapelle,47.901,11.301,610\nQuelle,47.902,11.302,620\nGipfel,47.903,11.303,1250\n", read(csv));
		clear();
		choose(res("badlat.csv"));
		fx(() -> main._mncsvwpload_action());
		// A bad latitude reports the file by name and loads no waypoint at all.
		assertTrue(lastMessage().contains("badlat.csv"));
		assertEquals("[]", loaded());
	}

	@Test
	public void convertsFitToCsvOpensAFitActivityAndExportsCoursePoints() throws Exception {
		choose(res("ride.fit"));
		fx(() -> {
			LayoutTest.placed("Import", "mnFit2CSV").fire();
			return null;
		});
		File csv = new File(work, "data/ride.csv");
		// The conversion runs in the background and writes into work/data, so the test polls the
		// message line for up to 30 s.
		waitUntil(() -> lastMessage().contains("erfolgreich"), 30000);
		assertTrue(read(csv).contains("Data,0,record,timestamp,\"1020000060\",s,position_lat,\"571493121\""));
		// an upper-case .FIT gets its .csv beside it and stays as it was
		File up = new File(work, "data/RIDE.FIT");
		java.nio.file.Files.copy(new File(res("ride.fit")).toPath(), up.toPath());
		choose(up.getPath());
		fx(() -> main._mnfit2csv_action());
		waitUntil(() -> lastMessage().contains("RIDE"), 30000);
		assertTrue(read(new File(work, "data/RIDE.csv")).startsWith(read(csv).substring(0, 40)));
		// The upper-case source file must be byte for byte unchanged after its conversion.
		assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(new File(res("ride.fit")).toPath()), java.nio.file.Files.readAllBytes(up.toPath())));

		clear();
		open(res("ride.fit"));
		waitUntil(() -> main._lv1.getItems().getSize() == 1, 30000);
		// The FIT activity gives one track of six points and two waypoints; the second waypoint is
		// a lap with a zero-padded latitude and its distance in the description.
		assertEquals(6, main._i);
		assertEquals(47.904, main._ta[2].lat, 1e-6);
		assertEquals(612, main._ta[2].Elev, 0);
		assertEquals(2, (int) fx(() -> main._tablewp.getItems().getSize()));
		assertEquals("Lap", wp(1)[5]);
		assertEquals("047.910000", wp(1)[2]);
		assertTrue(String.valueOf(wp(1)[1]).contains("Distance: 600.0 m"));

		File fit = new File(work, "laps.fit");
		choose(fit.getPath());
		fx(() -> main._mnfitwrpexp_action());
		// The wait ends only when laps.fit exists and FitCSVTool.jar is no longer in work.
		waitUntil(() -> fit.exists() && !new File(work, "FitCSVTool.jar").exists(), 30000);
		ArrayList<String> names = new ArrayList<String>();
		try (InputStream in = new FileInputStream(fit)) {
			// Collects the names of the COURSE_POINT messages so they can be compared with the
			// waypoint names in table order.
			new Decode().read(in, m -> {
				if (m.getNum() == MesgNum.COURSE_POINT)
					names.add(new CoursePointMesg(m).getName());
			});
		}
		assertEquals("[" + wp(0)[0] + ", " + wp(1)[0] + "]", names.toString());
		// a lap without end position is no waypoint
		java.nio.file.Files.write(new File(main._workdir, "lap.csv").toPath(), "Data,4,lap,timestamp,\"1020000600\",s,total_distance,\"600\",m\n".getBytes());
		clear();
		fx(() -> { main._tmpfile = "lap.csv"; return main._sh2_processcompleted(true, 0, "", ""); });
		assertEquals("[]", loaded());
	}

	@Test
	public void savesTheStageListAsTextAndTheChartAsPicture() throws Exception {
		clear();
		open(res("tour.gpx"));
		fx(() -> {
			// Empties the stage table, then adds tracks 0 and 1 as one stage each.
			main._tabletour.getItems().Clear();
			for (int n = 0; n < 2; n++) {
				main._do_track(n, 1);
				main._mnlv1tolist_action();
			}
			return null;
		});
		File txt = new File(work, "etappen.txt");
		choose(txt.getPath());
		fx(() -> main._mnexpetappen_action());
		String[] lines = read(txt).split("\n");
		assertTrue(lines[0].startsWith("Etappenliste - erstellt "));
		assertTrue(lines[3], lines[3].matches("     1 , 2020-05-01 \\d\\d:\\d\\d ,          2.7 , +\\d+ , .*Runde; am See"));
		assertTrue(lines[4], lines[4].startsWith("     2 , 2020-05-02 ") && lines[4].contains("Fern; "));
		// The last line repeats the tour label's text.
		assertEquals(fx(() -> main._tourlabel.getText()), lines[6]);

		File png = new File(work, "chart.png");
		choose(png.getPath());
		fx(() -> main._chart2pic_action());
		// The picture's width must match the canvas width to within one pixel.
		assertEquals(fx(() -> main._canvas1.getWidth()), ImageIO.read(png).getWidth(), 1);
	}
}
