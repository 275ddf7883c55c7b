/*
 * Stand-in for the B4J library class anywheresoftware.b4j.objects.MenuItemWrapper (with its nested
 * ConcreteMenuItemWrapper, CheckMenuItemWrapper, MenuWrapper and MenuBarWrapper): menu items,
 * menus and the menu bar. The Tag of a menu item is its userData.
 */
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;

public class MenuItemWrapper<T extends MenuItem> extends AbsObjectWrapper<T> {
	public String getText() {
		return getObject().getText();
	}

	public void setText(String text) {
		getObject().setText(text);
	}

	public void setEnabled(boolean enabled) {
		getObject().setDisable(!enabled);
	}

	public Object getTag() {
		return getObject().getUserData();
	}

	public void setTag(Object tag) {
		getObject().setUserData(tag);
	}

	public static class ConcreteMenuItemWrapper extends MenuItemWrapper<MenuItem> {
		/** A new menu item whose action goes to the sub "eventname_action". */
		public void Initialize(BA ba, String text, String eventName) {
			setObject(new MenuItem(text));
			NodeWrapper.wireEvents(ba, getObject(), eventName);
		}
	}

	public static class CheckMenuItemWrapper extends MenuItemWrapper<CheckMenuItem> {
		public boolean getSelected() {
			return getObject().isSelected();
		}

		public void setSelected(boolean selected) {
			getObject().setSelected(selected);
		}
	}

	public static class MenuWrapper extends MenuItemWrapper<Menu> {
		/** The menu's own items as a List. */
		public List getMenuItems() {
			return AbsObjectWrapper.ConvertToWrapper(new List(), getObject().getItems());
		}
	}

	public static class MenuBarWrapper extends NodeWrapper<MenuBar> {
		/** The menu bar's own menus as a List. */
		public List getMenus() {
			return AbsObjectWrapper.ConvertToWrapper(new List(), getObject().getMenus());
		}
	}
}
