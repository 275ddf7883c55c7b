package KDR.Project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Control;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.Region;
import javafx.stage.Stage;
import javafx.stage.Window;
import org.junit.BeforeClass;
import org.junit.Test;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.MenuItemWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.TabPaneWrapper;

/**
 * Every window opens from the sub its menu item or button reaches, with the views its code binds. The
 * program starts on a saved session whose recent-file menu opens a GPX with two tracks and two waypoints.
 */
public class LayoutTest extends ProgramTest {
	@BeforeClass
	public static void startProgram() throws Exception {
		startProgram("{\"LATITUDE\": 47.99, \"LONGITUDE\": 11.35, \"ZOOM\": 12, \"OSM_DIR\": \"$WORK/osm\", \"offlinePath\": \"tiles\","
				+ " \"warn\": true, \"NoOfRF\": 1, \"Recentfile1\": \"0|$WORK/map.gpx\"}");
		openRecentMapGpx();
	}

	/** The windows showing now, message boxes left out. */
	static List<Stage> windows() {
		ArrayList<Stage> l = new ArrayList<Stage>();
		for (Window w : Window.getWindows())
			if (w instanceof Stage && w.isShowing() && !(w.getScene().getRoot() instanceof DialogPane))
				l.add((Stage) w);
		return l;
	}

	/**
	 * Runs sub (what a menu item or button reaches) and waits for its new window; checks the views of the layout
	 * (assertBound); closes the window.
	 */
	static void open(String layout, Callable<Object> sub, Class<?> module) throws Exception {
		HashSet<Stage> before = new HashSet<Stage>(fx(() -> windows()));
		FutureTask<Object> f = fxLater(sub);
		waitUntil(() -> windows().stream().anyMatch(w -> !before.contains(w)), 10000);
		Stage w = fx(() -> windows().stream().filter(s -> !before.contains(s)).findFirst().get());
		assertBound(layout, module, w);
		fx(() -> { w.close(); return null; });
		await(f);
	}

	/**
	 * Every fx:id of the layout that names a field of module c is bound; for a class module (a new instance per use,
	 * out of reach here) the view must be in window w, which the sub has filled through the field.
	 */
	static void assertBound(String layout, Class<?> c, Stage w) throws Exception {
		String fxml = new String(Files.readAllBytes(new File("src/main/resources/Files/" + layout + (layout.endsWith(".fxml") ? "" : ".fxml")).toPath()), StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("fx:id=\"(\\w+)\"").matcher(fxml);
		while (m.find()) {
			Field field;
			try {
				field = c.getDeclaredField("_" + m.group(1).toLowerCase());
			} catch (NoSuchFieldException e) {
				continue; // a view the code reaches only through its event subs
			}
			if (Modifier.isStatic(field.getModifiers())) {
				Object v = field.get(null);
				assertTrue(layout + ": " + m.group(1), v instanceof AbsObjectWrapper && ((AbsObjectWrapper<?>) v).IsInitialized());
			} else
				assertTrue(layout + ": " + m.group(1), fx(() -> w.getScene().lookup("#" + m.group(1)) != null));
		}
	}

	/** Fires the menu item (menu bar or context menu) with this fx:id, as a click on it does. */
	static Callable<Object> item(String id) {
		return () -> {
			ArrayList<MenuItem> items = new ArrayList<MenuItem>();
			for (Stage w : windows())
				collect(w.getScene().getRoot(), items);
			for (int i = 0; i < items.size(); i++)
				if (items.get(i) instanceof Menu)
					items.addAll(((Menu) items.get(i)).getItems());
			for (MenuItem m : items)
				if (id.equals(m.getId())) {
					m.fire();
					return null;
				}
			throw new AssertionError("no menu item " + id);
		};
	}

	/** The item with this fx:id in the menu bar's menu or submenu of this text, where the user chooses it (on the FX thread). */
	static MenuItem placed(String menu, String id) {
		ArrayList<Menu> menus = new ArrayList<Menu>(main._mnbar.getObject().getMenus());
		for (int i = 0; i < menus.size(); i++)
			for (MenuItem m : menus.get(i).getItems())
				if (m instanceof Menu)
					menus.add((Menu) m);
				else if (menu.equals(menus.get(i).getText()) && id.equals(m.getId()))
					return m;
		throw new AssertionError("no menu item " + id + " in " + menu);
	}

	private static void collect(Node n, List<MenuItem> items) {
		if (n instanceof MenuBar)
			for (Menu m : ((MenuBar) n).getMenus())
				items.add(m);
		if (n instanceof Control && ((Control) n).getContextMenu() != null)
			items.addAll(((Control) n).getContextMenu().getItems());
		if (n instanceof Parent)
			for (Node c : ((Parent) n).getChildrenUnmodifiable())
				collect(c, items);
		if (n instanceof TabPane)
			for (Tab t : ((TabPane) n).getTabs())
				if (t.getContent() != null)
					collect(t.getContent(), items);
	}

	@Test
	public void everyWindowOpensFromItsMenuItemWithTheViewsItsCodeBinds() throws Exception {
		assertBound("Main", main.class, null);
		assertBound("InfoWindow", main.class, null);
		open("DownloadOSM", item("mnDwmldMap"), main.class);
		open("TileInfo.fxml", item("mnTileInfo"), main.class);
		fx(item("mnTileInfo"));
		fx(() -> main._tileinfosub(47.99, 11.35, true)); // a right click on the map in tile inspector mode
		fx(() -> { main._tiletable.getObject().getSelectionModel().select(3); return null; });
		open("TileView.fxml", item("tileTableCtxShow"), main.class);
		fx(() -> { main._tileform.Close(); return null; });
		open("GeoLocation", item("mnGeoLoc"), main.class);
		open("WaypointInfo", () -> main._wpmarkerinfo(0), main.class); // a click on a waypoint marker (MapTest)
		fx(() -> { main._tablewp.getObject().getSelectionModel().select(0); return null; });
		open("CoordForm", item("mnTableWPedit"), main.class);
		open("CSV_Config", item("mnCSVformat"), main.class);
		open("EditName", item("mnEditName"), main.class);
		open("Optimize", item("mn_Optimize"), main.class);
		open("ElevCorr", item("mnElevCorrect"), main.class);
		open("ElevHysterese", item("mnElevHysterese"), main.class);
		open("Newtime", item("mnTimeNew"), main.class);
		open("TileCopy", item("mnTileCopy"), main.class);
		open("GetElevDataForm", item("mnElevMgr"), elevdata.class);
		open("SelectOSMForm", item("mnOnlineMap"), selectosmform.class);
		open("SelectSpeedForm", item("mnBikeSpeed"), selectspeed.class);
		answer = "Versionsinfo"; // the update check finds a newer version; its history opens in HelpForm
		open("HelpForm", item("mnCheckUpdate"), update.class);
		answer = "Abbrechen";
		waitUntil(() -> messages.size() == 2, 10000);
		answer = null;
		// no view field of main and update is left unbound
		for (Class<?> c : new Class<?>[] { main.class, update.class })
			for (Field f : c.getDeclaredFields())
				if (Modifier.isStatic(f.getModifiers()) && (NodeWrapper.class.isAssignableFrom(f.getType()) || MenuItemWrapper.class.isAssignableFrom(f.getType())
						|| Form.class.isAssignableFrom(f.getType()) || TabPaneWrapper.TabWrapper.class.isAssignableFrom(f.getType())))
					assertTrue(f.getName(), ((AbsObjectWrapper<?>) f.get(null)).IsInitialized());
	}

	/** Ansicht fits the map to the whole track and to the marked range. */
	@Test
	public void viewMenuFitsTheMapToTheTrackAndToTheMarkedRange() throws Exception {
		selectTrack(0); // Nord: 47.998/11.343, 47.9918/11.3502, 47.9852/11.3575
		fx(() -> {
			main._mappane1.SetDisplayPositionByLatLon2(50, 5, 5);
			placed("Ansicht", "mnFitTrack").fire();
			return null;
		});
		assertTrue(fx(() -> MapTest.map().getZoom() > 10 && MapTest.map().getMapPoint(47.998, 11.343, true) != null && MapTest.map().getMapPoint(47.9852, 11.3575, true) != null));
		fx(() -> {
			main._table2.setSelectedRow(1);
			item("mnTable2CntStart").call();
			main._table2.setSelectedRow(2);
			item("mnTable2CntEnd").call();
			placed("Ansicht", "mnFitMark").fire();
			return null;
		});
		assertEquals(47.9885, fx(() -> MapTest.map().getCenterCoordinate().getLatitude()), 0.001);
		assertEquals(11.3539, fx(() -> MapTest.map().getCenterCoordinate().getLongitude()), 0.001);
	}

	@Test
	public void mainWindowIsLaidOutByItsResizeSub() throws Exception {
		fx(() -> { main._mainform.setWindowWidth(1000); main._mainform.setWindowHeight(700); return null; });
		waitUntil(() -> main._map_width == 700, 5000); // the right column takes 300 or a quarter
		waitUntil(() -> main._btnat.getObject().getLayoutX() == 640, 5000); // the map raised its resize event
		assertTrue(fx(() -> {
			Region mnbar = main._mnbar.getObject(), map = main._mappane1.getObject(), lv1 = main._lv1.getObject(), tabs = main._tabpane1.getObject();
			double h = main._mainform.getHeight();
			return mnbar.getWidth() == 1000 && map.getBoundsInParent().getMinY() >= mnbar.getHeight() && map.getWidth() == 700
					&& lv1.getLayoutX() == 700 && lv1.getWidth() == 300 && tabs.getLayoutY() == 3 * h / 4 && tabs.getWidth() == 1000
					&& main._main_label1.getObject().getLayoutY() + main._main_label1.getObject().getHeight() == h;
		}));
		for (Menu m : fx(() -> main._mnbar.getObject().getMenus())) { // every menu opens
			fx(() -> { m.show(); return null; });
			assertTrue(m.getText(), fx(() -> m.isShowing() && !m.getItems().isEmpty()));
			fx(() -> { m.hide(); return null; });
		}
	}
}
