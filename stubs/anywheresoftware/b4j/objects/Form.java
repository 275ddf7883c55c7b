/*
 * Stand-in for the B4J library class anywheresoftware.b4j.objects.Form: a window (JavaFX Stage)
 * whose scene root is an AnchorPane. Raises "eventname_resize(width, height)" when the scene size
 * changes.
 */
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class Form extends AbsObjectWrapper<Stage> {
	private Scene scene;

	/** Wraps the program's primary stage; its event name is "MainForm". */
	public void initWithStage(BA ba, Stage stage, double width, double height) {
		init(ba, "MainForm", stage, width, height);
	}

	/** A new window; a width or height of -1 sizes the window to its content. */
	public void Initialize(BA ba, String eventName, double width, double height) {
		init(ba, eventName, new Stage(), width, height);
	}

	private void init(final BA ba, String eventName, final Stage stage, double width, double height) {
		final String event = eventName.toLowerCase() + "_resize";
		scene = new Scene(new AnchorPane(), width, height);
		scene.widthProperty().addListener((p, before, now) -> ba.raiseEvent(stage, event, scene.getWidth(), scene.getHeight()));
		scene.heightProperty().addListener((p, before, now) -> ba.raiseEvent(stage, event, scene.getWidth(), scene.getHeight()));
		stage.setScene(scene);
		setObject(stage);
	}

	public PaneWrapper.AnchorPaneWrapper getRootPane() {
		PaneWrapper.AnchorPaneWrapper root = new PaneWrapper.AnchorPaneWrapper();
		root.setObject((AnchorPane) scene.getRoot());
		return root;
	}

	public String getTitle() {
		String t = getObject().getTitle();
		return t == null ? "" : t;
	}

	public void setTitle(String title) {
		getObject().setTitle(title);
	}

	public void setIcon(Image icon) {
		getObject().getIcons().setAll(icon);
	}

	/** The owner must be set before the form is shown for the first time. */
	public void SetOwner(Form owner) {
		if (getObject().getOwner() != owner.getObject())
			getObject().initOwner(owner.getObject());
	}

	/** "DECORATED", "UNDECORATED", "TRANSPARENT", "UTILITY" or "UNIFIED"; before the first Show. */
	public void SetFormStyle(String style) {
		getObject().initStyle(StageStyle.valueOf(style.toUpperCase()));
	}

	public void setResizable(boolean resizable) {
		getObject().setResizable(resizable);
	}

	public void Show() {
		getObject().show();
	}

	public void ShowAndWait() {
		getObject().showAndWait();
	}

	public void Close() {
		getObject().close();
	}

	public boolean getVisible() {
		return getObject().isShowing();
	}

	/** Width and Height are the size of the form's content (the scene). */
	public double getWidth() {
		return scene.getWidth();
	}

	public double getHeight() {
		return scene.getHeight();
	}

	public double getWindowLeft() {
		return getObject().getX();
	}

	public void setWindowLeft(double left) {
		getObject().setX(left);
	}

	public double getWindowTop() {
		return getObject().getY();
	}

	public void setWindowTop(double top) {
		getObject().setY(top);
	}

	public double getWindowWidth() {
		return getObject().getWidth();
	}

	public void setWindowWidth(double width) {
		getObject().setWidth(width);
	}

	public double getWindowHeight() {
		return getObject().getHeight();
	}

	public void setWindowHeight(double height) {
		getObject().setHeight(height);
	}
}
