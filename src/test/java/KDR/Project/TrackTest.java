package KDR.Project;

import java.awt.Point;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import anywheresoftware.b4j.objects.Form;
import javafx.event.EventType;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.Control;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.image.Image;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.shape.Polyline;
import jfxtras.labs.map.MapPane;

/** Helpers for tests that edit a loaded track: load a GPX file, click menus, the map, the chart and the table. */
public abstract class TrackTest extends ProgramTest {
	/** Loads src/test/resources/name with the program's GPX loader, then selects it as the track list does. */
	static void load(String name) throws Exception {
		loadGpx(name);
		fx(() -> main._do_track(main._lv1_sel_line, 4));
	}

	/** Clicks the menu item with this fx:id in the menu bar or a context menu of the main form. */
	static void menu(String id) throws Exception {
		fx(() -> {
			MenuItem it = item(id);
			if (it instanceof CheckMenuItem)
				((CheckMenuItem) it).setSelected(!((CheckMenuItem) it).isSelected());
			it.fire();
			return null;
		});
	}

	static MenuItem item(String id) {
		List<MenuItem> all = new ArrayList<MenuItem>();
		for (Menu m : main._mnbar.getObject().getMenus())
			all.add(m);
		for (Node n : main._mainform.getObject().getScene().getRoot().lookupAll("*"))
			if (n instanceof Control && ((Control) n).getContextMenu() != null)
				all.addAll(((Control) n).getContextMenu().getItems());
		for (int k = 0; k < all.size(); k++) {
			if (id.equals(all.get(k).getId()))
				return all.get(k);
			if (all.get(k) instanceof Menu)
				all.addAll(((Menu) all.get(k)).getItems());
		}
		throw new AssertionError("no menu item " + id);
	}

	/** Opens a dialog through a sub that waits for it to close; returns when the form shows. */
	static FutureTask<Object> open(java.util.concurrent.Callable<Object> sub, java.util.function.Supplier<Form> form) throws Exception {
		FutureTask<Object> f = fxLater(sub);
		waitUntil(() -> form.get() != null && form.get().getObject() != null && form.get().getObject().isShowing(), 10000);
		return f;
	}

	/** Presses the button with this fx:id on a form. */
	static void press(Form f, String id) throws Exception {
		fx(() -> {
			((ButtonBase) f.getObject().getScene().lookup("#" + id)).fire();
			return null;
		});
	}

	/** A mouse event of the given type and button at map position lat, lon, sent to the map. */
	static void map(EventType<MouseEvent> type, MouseButton b, double lat, double lon) throws Exception {
		fx(() -> {
			MapPane m = main._mappane1.getObject();
			Point p = m.getMapPoint(lat, lon, false);
			m.getTilesGroup().fireEvent(event(type, b, m.localToScene(p.x, p.y)));
			return null;
		});
	}

	/** A right-button click on the map. */
	static void rightClick(double lat, double lon) throws Exception {
		map(MouseEvent.MOUSE_PRESSED, MouseButton.SECONDARY, lat, lon);
		map(MouseEvent.MOUSE_RELEASED, MouseButton.SECONDARY, lat, lon);
	}

	/** A mouse event at x, y of a node. */
	static void mouse(Node n, EventType<MouseEvent> type, MouseButton b, double x, double y) throws Exception {
		fx(() -> {
			n.fireEvent(event(type, b, n.localToScene(x, y)));
			return null;
		});
	}

	private static MouseEvent event(EventType<MouseEvent> type, MouseButton b, Point2D s) {
		boolean down = type != MouseEvent.MOUSE_RELEASED && type != MouseEvent.MOUSE_CLICKED;
		return new MouseEvent(type, s.getX(), s.getY(), s.getX(), s.getY(), b, 1, false, false, false, false,
				down && b == MouseButton.PRIMARY, false, down && b == MouseButton.SECONDARY, false, false, true, null);
	}

	/** Selects a row of the track table and runs an item of its context menu. */
	static void row(int r, String m) throws Exception {
		fx(() -> {
			main._table2.setSelectedRow(r);
			return null;
		});
		menu(m);
	}

	/** A left click on a row of the track table. */
	static void clickRow(int r) throws Exception {
		fx(() -> {
			main._table2.setSelectedRow(r);
			return null;
		});
		mouse(main._table2.getObject(), MouseEvent.MOUSE_CLICKED, MouseButton.PRIMARY, 50, 50);
	}

	/** A cell of the track table. */
	static String cell(int r, int c) throws Exception {
		return fx(() -> String.valueOf(((Object[]) main._table2.getItems().Get(r))[c]));
	}

	static int rows() throws Exception {
		return fx(() -> main._table2.getItems().getSize());
	}

	static String info() throws Exception {
		return fx(() -> main._infotab0.getText());
	}

	/** Number of points of the map line drawn in colour c (0 when there is none). */
	static int line(Color c) throws Exception {
		return fx(() -> {
			int n = 0;
			for (Node o : main._mappane1.getObject().getTilesGroup().getChildren())
				if (o instanceof Polyline && c.equals(((Polyline) o).getStroke()))
					n = Math.max(n, ((Polyline) o).getPoints().size() / 2);
			return n;
		});
	}

	/** A fingerprint of the chart as drawn now. */
	static int chart() throws Exception {
		return fx(() -> {
			Image im = main._canvas1.getObject().snapshot(null, null);
			int h = 0;
			for (int y = 0; y < (int) im.getHeight(); y += 2)
				for (int x = 0; x < (int) im.getWidth(); x++)
					h = 31 * h + im.getPixelReader().getArgb(x, y);
			return h;
		});
	}

	/** The stored file of the current track: its header line, then one line per point. */
	static List<String> stored() throws Exception {
		int id = fx(() -> main._trackid);
		return Files.readAllLines(new File(main._workdir, String.format("___%03d.tmp", id)).toPath(), StandardCharsets.UTF_8);
	}

	/** The item of the track list at index k (negative: from the end). */
	static String track(int k) throws Exception {
		return fx(() -> {
			int n = main._lv1.getItems().getSize();
			return String.valueOf(main._lv1.getItems().Get(k < 0 ? n + k : k));
		});
	}
}
