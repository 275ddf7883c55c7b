package KDR.Project;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.stage.Stage;
import javafx.stage.Window;
import org.junit.BeforeClass;
import anywheresoftware.b4j.objects.DirectoryChooserWrapper;
import anywheresoftware.b4j.objects.FileChooserWrapper;
import anywheresoftware.b4j.objects.Form;
import standin.HttpStandIn;

/**
 * Starts the program once per test class as its start command does: in a fresh work folder, with the HTTP stand-in
 * as its HTTP proxy. Message boxes the program shows are recorded in {@link #messages} and answered with
 * {@link #answer} (the text of the button to press; the default button when null).
 */
public abstract class ProgramTest {
	protected static File work;
	protected static HttpStandIn server;
	protected static final ArrayList<String> messages = new ArrayList<String>();
	protected static volatile String answer;

	@BeforeClass
	public static void startProgram() throws Exception {
		startProgram(null);
	}

	/**
	 * Starts the program with settings (the KDR_init.json of an earlier session, "$WORK" standing for the work
	 * folder), or as a first start when null. A test class that needs settings declares its own
	 * {@code @BeforeClass public static void startProgram()} calling this.
	 */
	protected static void startProgram(String settings) throws Exception {
		if (work != null)
			return;
		work = Files.createTempDirectory("kdr").toFile();
		if (settings != null)
			Files.write(new File(work, "KDR_init.json").toPath(), settings.replace("$WORK", work.getPath()).getBytes("UTF-8"));
		System.setProperty("user.dir", work.getPath());
		server = new HttpStandIn(0, new File("stubs/standin/www").getAbsoluteFile());
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		Thread t = new Thread(() -> main.main(new String[0]));
		t.setDaemon(true);
		t.start();
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(200);
			if (main._mainform != null) // the FX toolkit is up
				answerDialogs();
			if (Platform.isFxApplicationThread() == false && main._mappane1 != null && main._mainform != null) {
				Boolean up = poll(() -> main._mainform.getVisible() && main._mappane1.IsInitialized());
				if (up != null && up)
					return;
			}
		}
		throw new AssertionError("program did not start");
	}

	private static <T> T poll(Callable<T> c) throws Exception {
		FutureTask<T> f = new FutureTask<T>(c);
		Platform.runLater(f);
		try {
			return f.get(2, TimeUnit.SECONDS);
		} catch (java.util.concurrent.TimeoutException e) {
			answerDialogs();
			return null;
		}
	}

	/** Runs c on the FX thread and waits for it, answering the message boxes it shows meanwhile. */
	protected static <T> T fx(Callable<T> c) throws Exception {
		FutureTask<T> f = new FutureTask<T>(c);
		Platform.runLater(f);
		return await(f);
	}

	/** Runs a sub on the FX thread without waiting (for subs that open a modal window). */
	protected static FutureTask<Object> fxLater(Callable<Object> c) {
		FutureTask<Object> f = new FutureTask<Object>(c);
		Platform.runLater(f);
		return f;
	}

	/** Waits for a sub started on the FX thread to end, answering message boxes meanwhile. */
	protected static <T> T await(FutureTask<T> f) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!f.isDone()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("sub did not end");
			Thread.sleep(100);
			answerDialogs();
		}
		return f.get();
	}

	/** Waits until a condition holds on the FX thread. */
	protected static void waitUntil(Callable<Boolean> c, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (!fx(c)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not reached");
			Thread.sleep(100);
		}
	}

	private static void answerDialogs() {
		if (main._mainform == null)
			return; // FX toolkit not up yet
		Platform.runLater(() -> {
			for (Window w : new ArrayList<Window>(Window.getWindows())) {
				if (!(w instanceof Stage) || !w.isShowing() || !(w.getScene().getRoot() instanceof DialogPane))
					continue;
				DialogPane p = (DialogPane) w.getScene().getRoot();
				messages.add(p.getContentText());
				ButtonType pick = null;
				for (ButtonType b : p.getButtonTypes()) {
					if (answer == null ? b.getButtonData().isDefaultButton() || pick == null : b.getText().equals(answer))
						pick = b;
				}
				if (pick == null) // no button with the answer's text
					pick = p.getButtonTypes().get(0);
				((Button) p.lookupButton(pick)).fire();
			}
		});
	}

	/** Makes the program's file chooser answer its next dialogs with this path, as if the user had picked it. */
	protected static void choose(String path) {
		main._fc = new FileChooserWrapper() {
			public String ShowOpen(Form owner) {
				return path;
			}

			public String ShowSave(Form owner) {
				return path;
			}
		};
	}

	/** Makes the program's folder chooser answer its next dialogs with this folder. */
	protected static void chooseDir(String path) {
		main._dc = new DirectoryChooserWrapper() {
			public String Show(Form owner) {
				return path;
			}
		};
	}

	/** The last message box text. */
	protected static String lastMessage() {
		return messages.isEmpty() ? "" : messages.get(messages.size() - 1);
	}

	/** Copies a GPX file from src/test/resources to the work folder and loads it through the program's GPX loader. */
	protected static void loadGpx(String name) throws Exception {
		File f = new File(work, name);
		Files.copy(new File("src/test/resources", name).toPath(), f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		fx(() -> {
			main._inpdir = f.getParent();
			main._inpfile = name;
			return main._gpxanalysestart(f.getPath());
		});
	}

	/** Opens map.gpx (two tracks, two waypoints) from the recent-file menu the saved settings fill, as the user does. */
	protected static void openRecentMapGpx() throws Exception {
		Files.copy(new File("src/test/resources/map.gpx").toPath(), new File(work, "map.gpx").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		fx(() -> {
			for (javafx.scene.control.MenuItem m : main._mnbar.getObject().getMenus().get(0).getItems())
				if ("0|".concat(new File(work, "map.gpx").getPath()).equals(m.getUserData()))
					m.fire();
			return null;
		});
		waitUntil(() -> main._lv1.getItems().getSize() == 2 && main._tablewp.getItems().getSize() == 2, 10000);
		selectTrack(0);
	}

	/** Selects a line of the track list by a mouse click, as the user does. */
	protected static void selectTrack(int t) throws Exception {
		fx(() -> {
			main._lv1.getObject().getSelectionModel().select(t);
			main._lv1.getObject().fireEvent(new javafx.scene.input.MouseEvent(javafx.scene.input.MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0,
					javafx.scene.input.MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, true, false, true, null));
			return null;
		});
	}

	/** Clicks a menu item as the user does: a check item toggles first, then the item's action event fires. */
	protected static void clickMenu(anywheresoftware.b4j.objects.MenuItemWrapper<?> item) throws Exception {
		fx(() -> {
			if (item.getObject() instanceof javafx.scene.control.CheckMenuItem)
				((javafx.scene.control.CheckMenuItem) item.getObject()).setSelected(!((javafx.scene.control.CheckMenuItem) item.getObject()).isSelected());
			item.getObject().fire();
			return null;
		});
	}
}
