package KDR.Project;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.regex.Pattern;

/** Helpers of the tests that open and save files. */
public abstract class FileTest extends ProgramTest {
	/** A copy of a test file in a folder of the work folder, so that saves next to it stay there. */
	static String res(String name) throws Exception {
		File f = new File(work, "data/" + name);
		f.getParentFile().mkdirs();
		if (!f.exists())
			Files.copy(new File("src/test/resources/" + name).toPath(), f.toPath());
		return f.getPath();
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	static int count(String s, String part) {
		return s.split(Pattern.quote(part), -1).length - 1;
	}

	/** The track list names and the waypoint names with their visibility flag. */
	static String loaded() throws Exception {
		return fx(() -> {
			ArrayList<String> out = new ArrayList<String>();
			for (Object o : main._lv1.getItems().getObject())
				out.add(String.valueOf(o).split("\\|")[3]);
			for (Object o : main._tablewp.getItems().getObject())
				out.add(((Object[]) o)[0] + ":" + ((Object[]) o)[7]);
			return out.toString();
		});
	}

	static void clear() throws Exception {
		fx(() -> {
			main._lv1.getItems().Clear();
			main._tablewp.getItems().Clear();
			return null;
		});
	}

	/** Shows the map around a point, as the user does before loading only what lies in the view. */
	static void viewAround(double lat, double lon) throws Exception {
		fx(() -> {
			main._mappane1.SetDisplayPositionByLatLon2(lat, lon, 10);
			return main._getmapbounds();
		});
	}

	static void open(String path) throws Exception {
		choose(path);
		fx(() -> main._mnloadall_action());
	}
}
