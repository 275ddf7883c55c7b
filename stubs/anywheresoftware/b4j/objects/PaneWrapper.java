/*
 * Stand-in for the B4J library class anywheresoftware.b4j.objects.PaneWrapper (with its nested
 * AnchorPaneWrapper): a pane that loads layouts (FXML files from the class-path folder Files/),
 * binds the layout's views to the module's fields and wires their events, and holds nodes added
 * in code.
 */
package anywheresoftware.b4j.objects;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.Map;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Tab;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;

public class PaneWrapper<T extends Pane> extends NodeWrapper<T> {

	/**
	 * Loads Files/name(.fxml), adds its root to this pane, sets the module's field _x (lower case)
	 * to a wrapper of each view or menu item with fx:id x, and wires its events to the subs named
	 * after its userData (when a String) or else its fx:id.
	 */
	public void LoadLayout(BA ba, String name) throws IOException {
		String file = name.toLowerCase().endsWith(".fxml") ? name : name + ".fxml";
		URL url = ba.getModuleClass().getResource("/Files/" + file);
		if (url == null)
			throw new FileNotFoundException("layout Files/" + file);
		FXMLLoader loader = new FXMLLoader(url);
		Node root = loader.load();
		getObject().getChildren().add(root);
		for (Map.Entry<String, Object> e : loader.getNamespace().entrySet()) {
			Object o = e.getValue();
			Object userData;
			if (o instanceof Node)
				userData = ((Node) o).getUserData();
			else if (o instanceof MenuItem)
				userData = ((MenuItem) o).getUserData();
			else if (o instanceof Tab)
				userData = ((Tab) o).getUserData();
			else
				continue;
			bindField(ba, e.getKey(), o);
			wireEvents(ba, o, userData instanceof String ? (String) userData : e.getKey());
		}
	}

	private static void bindField(BA ba, String id, Object o) {
		Field f;
		try {
			f = ba.getModuleClass().getDeclaredField("_" + id.toLowerCase());
		} catch (NoSuchFieldException e) {
			return;
		}
		if (!AbsObjectWrapper.class.isAssignableFrom(f.getType()))
			return;
		Class<?> expected = wrappedType(f.getType());
		// a plain MenuItem may stand for a CheckMenuItem whose check state is never used
		if (expected != null && !expected.isInstance(o) && !(o instanceof MenuItem && MenuItem.class.isAssignableFrom(expected)))
			System.err.println("LoadLayout: fx:id " + id + " is a " + o.getClass().getSimpleName() + ", field "
					+ f.getName() + " wraps " + expected.getSimpleName());
		try {
			f.setAccessible(true);
			f.set(Modifier.isStatic(f.getModifiers()) ? null : ba.instance, AbsObjectWrapper.wrap(f.getType(), o));
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/** The JavaFX type a wrapper class holds, from its generic superclass. */
	private static Class<?> wrappedType(Class<?> wrapper) {
		for (Class<?> c = wrapper; c != null; c = c.getSuperclass()) {
			Type t = c.getGenericSuperclass();
			if (t instanceof ParameterizedType) {
				Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
				if (arg instanceof ParameterizedType)
					arg = ((ParameterizedType) arg).getRawType();
				if (arg instanceof Class)
					return (Class<?>) arg;
			}
		}
		return null;
	}

	/** Adds a node at left/top; a width or height below 0 keeps the node's own size. */
	public void AddNode(Node node, double left, double top, double width, double height) {
		node.setLayoutX(left);
		node.setLayoutY(top);
		setSize(node, width, height);
		getObject().getChildren().add(node);
	}

	public static class AnchorPaneWrapper extends PaneWrapper<AnchorPane> {
	}
}
