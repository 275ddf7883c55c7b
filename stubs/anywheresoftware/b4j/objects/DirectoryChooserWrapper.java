/*
 * Stand-in for the B4J library class anywheresoftware.b4j.objects.DirectoryChooserWrapper: the
 * folder selection dialog.
 */
package anywheresoftware.b4j.objects;

import java.io.File;

import anywheresoftware.b4a.AbsObjectWrapper;
import javafx.stage.DirectoryChooser;

public class DirectoryChooserWrapper extends AbsObjectWrapper<DirectoryChooser> {
	public void Initialize() {
		setObject(new DirectoryChooser());
	}

	public void setTitle(String title) {
		getObject().setTitle(title);
	}

	/** The folder the dialog opens in; ignored when it is not an existing folder. */
	public void setInitialDirectory(String dir) {
		File f = new File(dir);
		getObject().setInitialDirectory(f.isDirectory() ? f : null);
	}

	/** The chosen folder's path, or "" when cancelled. */
	public String Show(Form owner) {
		File f = getObject().showDialog(owner.getObject());
		return f == null ? "" : f.getAbsolutePath();
	}
}
