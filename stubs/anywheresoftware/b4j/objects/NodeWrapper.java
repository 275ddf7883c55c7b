/*
 * Stand-in for the B4J library class anywheresoftware.b4j.objects.NodeWrapper (with its nested
 * ConcreteNodeWrapper and MouseEventWrapper): the common members of all node wrappers (position,
 * size, visibility, enabled state) and the wiring of node and menu item events to the subs of a
 * module.
 */
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.canvas.Canvas;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.Control;
import javafx.scene.control.ListView;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Slider;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.Toggle;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.web.WebView;

public class NodeWrapper<T extends Node> extends AbsObjectWrapper<T> {

	/** Left and Top are the node's layout position (and its AnchorPane anchor when it has one). */
	public void setLeft(double left) {
		if (AnchorPane.getLeftAnchor(getObject()) != null)
			AnchorPane.setLeftAnchor(getObject(), left);
		getObject().setLayoutX(left);
	}

	public void setTop(double top) {
		if (AnchorPane.getTopAnchor(getObject()) != null)
			AnchorPane.setTopAnchor(getObject(), top);
		getObject().setLayoutY(top);
	}

	public double getTop() {
		return getObject().getLayoutY();
	}

	public void setVisible(boolean visible) {
		getObject().setVisible(visible);
	}

	public void setEnabled(boolean enabled) {
		getObject().setDisable(!enabled);
	}

	public void setStyle(String style) {
		getObject().setStyle(style);
	}

	public void setTooltipText(String text) {
		((Control) getObject()).setTooltip(new Tooltip(text));
	}

	public void setPrefWidth(double width) {
		setSize(getObject(), width, -1);
	}

	public void setPrefHeight(double height) {
		setSize(getObject(), -1, height);
	}

	public double getPrefWidth() {
		Node n = getObject();
		if (n instanceof Region)
			return ((Region) n).getPrefWidth();
		if (n instanceof WebView)
			return ((WebView) n).getPrefWidth();
		return n.prefWidth(-1);
	}

	public double getPrefHeight() {
		Node n = getObject();
		if (n instanceof Region)
			return ((Region) n).getPrefHeight();
		if (n instanceof WebView)
			return ((WebView) n).getPrefHeight();
		return n.prefHeight(-1);
	}

	public double getWidth() {
		Node n = getObject();
		return n instanceof Region ? ((Region) n).getWidth() : n.getLayoutBounds().getWidth();
	}

	public double getHeight() {
		Node n = getObject();
		return n instanceof Region ? ((Region) n).getHeight() : n.getLayoutBounds().getHeight();
	}

	public void RemoveNodeFromParent() {
		Parent p = getObject().getParent();
		if (p instanceof Pane)
			((Pane) p).getChildren().remove(getObject());
	}

	/** Sets the display size of a node of any kind; a negative value leaves that dimension alone. */
	static void setSize(Node n, double width, double height) {
		if (n instanceof Region) {
			if (width >= 0)
				((Region) n).setPrefWidth(width);
			if (height >= 0)
				((Region) n).setPrefHeight(height);
		} else if (n instanceof WebView) {
			if (width >= 0)
				((WebView) n).setPrefWidth(width);
			if (height >= 0)
				((WebView) n).setPrefHeight(height);
		} else if (n instanceof ImageView) {
			if (width >= 0)
				((ImageView) n).setFitWidth(width);
			if (height >= 0)
				((ImageView) n).setFitHeight(height);
		} else if (n instanceof Canvas) {
			if (width >= 0)
				((Canvas) n).setWidth(width);
			if (height >= 0)
				((Canvas) n).setHeight(height);
		}
	}

	/**
	 * Connects the events of a node, menu item or tab to the subs "eventname_event" that the module
	 * of ba has. The sender of each event is the JavaFX object itself.
	 */
	static void wireEvents(final BA ba, final Object o, String eventName) {
		final String ev = eventName.toLowerCase();
		if (o instanceof MenuItem && ba.subExists(ev + "_action"))
			((MenuItem) o).addEventHandler(ActionEvent.ACTION, e -> ba.raiseEvent(o, ev + "_action"));
		if (o instanceof CheckMenuItem && ba.subExists(ev + "_selectedchange"))
			((CheckMenuItem) o).selectedProperty().addListener((p, before, now) -> ba.raiseEvent(o, ev + "_selectedchange", now));
		if (o instanceof Toggle && ba.subExists(ev + "_selectedchange"))
			((Toggle) o).selectedProperty().addListener((p, before, now) -> ba.raiseEvent(o, ev + "_selectedchange", now));
		if (o instanceof javafx.scene.control.CheckBox && ba.subExists(ev + "_checkedchange"))
			((javafx.scene.control.CheckBox) o).selectedProperty().addListener((p, before, now) -> ba.raiseEvent(o, ev + "_checkedchange", now));
		if (!(o instanceof Node))
			return;
		final Node n = (Node) o;
		if (n instanceof ButtonBase && ba.subExists(ev + "_action"))
			n.addEventHandler(ActionEvent.ACTION, e -> ba.raiseEvent(o, ev + "_action"));
		if (n instanceof Slider && ba.subExists(ev + "_valuechange"))
			((Slider) n).valueProperty().addListener((p, before, now) -> ba.raiseEvent(o, ev + "_valuechange", now));
		if (n instanceof TextInputControl && ba.subExists(ev + "_textchanged"))
			((TextInputControl) n).textProperty().addListener((p, before, now) -> ba.raiseEvent(o, ev + "_textchanged", before, now));
		if (n instanceof ListView && ba.subExists(ev + "_selectedindexchanged"))
			((ListView<?>) n).getSelectionModel().selectedIndexProperty().addListener((p, before, now) -> ba.raiseEvent(o, ev + "_selectedindexchanged", now));
		if (n instanceof TabPane && ba.subExists(ev + "_tabchanged"))
			((TabPane) n).getSelectionModel().selectedItemProperty().addListener((p, before, now) -> {
				TabPaneWrapper.TabWrapper tab = new TabPaneWrapper.TabWrapper();
				tab.setObject(now);
				ba.raiseEvent(o, ev + "_tabchanged", tab);
			});
		if (n instanceof Region && ba.subExists(ev + "_resize")) {
			// raised after the layout pass that changed the size, with the size at that time
			final Region r = (Region) n;
			final Runnable resize = () -> ba.raiseEvent(o, ev + "_resize", r.getWidth(), r.getHeight());
			r.widthProperty().addListener((p, before, now) -> Platform.runLater(resize));
			r.heightProperty().addListener((p, before, now) -> Platform.runLater(resize));
		}
		wireMouse(ba, n, MouseEvent.MOUSE_CLICKED, ev + "_mouseclicked");
		wireMouse(ba, n, MouseEvent.MOUSE_PRESSED, ev + "_mousepressed");
		wireMouse(ba, n, MouseEvent.MOUSE_DRAGGED, ev + "_mousedragged");
		wireMouse(ba, n, MouseEvent.MOUSE_RELEASED, ev + "_mousereleased");
	}

	private static void wireMouse(final BA ba, final Node n, EventType<MouseEvent> type, final String event) {
		if (!ba.subExists(event))
			return;
		n.addEventHandler(type, e -> {
			MouseEventWrapper w = new MouseEventWrapper();
			w.setObject(e);
			ba.raiseEvent(n, event, w);
		});
	}

	/** A wrapper for any node. */
	public static class ConcreteNodeWrapper extends NodeWrapper<Node> {
	}

	/** The mouse event given to mouse event subs. */
	public static class MouseEventWrapper extends AbsObjectWrapper<MouseEvent> {
		public double getX() {
			return getObject().getX();
		}

		public double getY() {
			return getObject().getY();
		}

		/** True when the primary button caused the event or is held down (as during a drag). */
		public boolean getPrimaryButtonPressed() {
			return getObject().getButton() == MouseButton.PRIMARY || getObject().isPrimaryButtonDown();
		}

		public boolean getSecondaryButtonPressed() {
			return getObject().getButton() == MouseButton.SECONDARY || getObject().isSecondaryButtonDown();
		}

		public void Consume() {
			getObject().consume();
		}
	}
}
