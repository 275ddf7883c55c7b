/*
 * Stand-in for the B4J library class anywheresoftware.b4j.objects.FileChooserWrapper: the file open
 * and save dialogs.
 */
package anywheresoftware.b4j.objects;

import java.io.File;
import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import javafx.stage.FileChooser;

public class FileChooserWrapper extends AbsObjectWrapper<FileChooser> {
	public void Initialize() {
		setObject(new FileChooser());
	}

	public void setTitle(String title) {
		getObject().setTitle(title);
	}

	/** The folder the dialog opens in; ignored when it is not an existing folder. */
	public void setInitialDirectory(String dir) {
		File f = new File(dir);
		getObject().setInitialDirectory(f.isDirectory() ? f : null);
	}

	public void setInitialFileName(String name) {
		getObject().setInitialFileName(name);
	}

	/** One filter, e.g. ("PNG Bild", ["*.png"]). */
	public void SetExtensionFilter(String description, List extensions) {
		ArrayList<String> ext = new ArrayList<String>();
		for (Object o : extensions.getObject())
			ext.add(String.valueOf(o));
		getObject().getExtensionFilters().setAll(new FileChooser.ExtensionFilter(description, ext));
	}

	/** The chosen file's path, or "" when cancelled. */
	public String ShowOpen(Form owner) {
		return path(getObject().showOpenDialog(owner.getObject()));
	}

	/** The chosen file's path, or "" when cancelled. */
	public String ShowSave(Form owner) {
		return path(getObject().showSaveDialog(owner.getObject()));
	}

	private static String path(File f) {
		return f == null ? "" : f.getAbsolutePath();
	}
}
