/*
 * Stand-in for the B4J library class anywheresoftware.b4j.objects.JFX (with its nested Colors,
 * Cursors, ClipboardWrapper, FontWrapper and PaintWrapper): message boxes, images, colours, fonts,
 * the clipboard and opening documents in the desktop's browser.
 */
package anywheresoftware.b4j.objects;

import java.io.IOException;
import java.util.Optional;

import anywheresoftware.b4a.AbsObjectWrapper;
import javafx.scene.Cursor;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.scene.text.Font;

public class JFX {
	public static final Alert.AlertType MSGBOX_INFORMATION = Alert.AlertType.INFORMATION;
	public static final Alert.AlertType MSGBOX_CONFIRMATION = Alert.AlertType.CONFIRMATION;
	public static final Alert.AlertType MSGBOX_WARNING = Alert.AlertType.WARNING;
	public static final Alert.AlertType MSGBOX_ERROR = Alert.AlertType.ERROR;
	public static final DialogResponse DialogResponse = new DialogResponse();
	public static final Colors Colors = new Colors();
	public static final Cursors Cursors = new Cursors();

	/** A blocking message box with an OK button. */
	public static void Msgbox(Form owner, String message, String title) {
		Alert a = alert(owner, Alert.AlertType.INFORMATION, message, title);
		a.getButtonTypes().setAll(ButtonType.OK);
		a.showAndWait();
	}

	/**
	 * A blocking message box with up to three buttons (an empty text leaves the button out).
	 * Returns DialogResponse.POSITIVE, CANCEL or NEGATIVE; closing the box counts as CANCEL.
	 */
	public static int Msgbox2(Form owner, String message, String title, String positive, String cancel, String negative,
			Alert.AlertType icon) {
		Alert a = alert(owner, icon, message, title);
		ButtonType yes = new ButtonType(positive, ButtonData.YES);
		ButtonType no = new ButtonType(negative, ButtonData.NO);
		ButtonType back = new ButtonType(cancel, ButtonData.CANCEL_CLOSE);
		a.getButtonTypes().clear();
		if (positive.length() > 0)
			a.getButtonTypes().add(yes);
		if (cancel.length() > 0)
			a.getButtonTypes().add(back);
		if (negative.length() > 0)
			a.getButtonTypes().add(no);
		Optional<ButtonType> r = a.showAndWait();
		if (r.isPresent() && r.get() == yes)
			return anywheresoftware.b4j.objects.DialogResponse.POSITIVE;
		if (r.isPresent() && r.get() == no)
			return anywheresoftware.b4j.objects.DialogResponse.NEGATIVE;
		return anywheresoftware.b4j.objects.DialogResponse.CANCEL;
	}

	private static Alert alert(Form owner, Alert.AlertType type, String message, String title) {
		Alert a = new Alert(type);
		if (owner != null && owner.IsInitialized())
			a.initOwner(owner.getObject());
		a.setTitle(title);
		a.setHeaderText(null);
		a.setContentText(message);
		a.getDialogPane().setMinHeight(Region.USE_PREF_SIZE);
		return a;
	}

	/** Loads an image file; dir may be File.getDirAssets(). */
	public static ImageViewWrapper.ImageWrapper LoadImage(String dir, String fileName) throws IOException {
		ImageViewWrapper.ImageWrapper img = new ImageViewWrapper.ImageWrapper();
		img.Initialize(dir, fileName);
		return img;
	}

	/** Opens a URL or file in the desktop's browser / associated program. */
	public void ShowExternalDocument(String uri) {
		FxBA.application.getHostServices().showDocument(uri);
	}

	/** A font of the default family in the given size. */
	public FontWrapper DefaultFont(double size) {
		FontWrapper f = new FontWrapper();
		f.setObject(Font.font(Font.getDefault().getFamily(), size));
		return f;
	}

	public static class Colors {
		public static final Color Black = Color.BLACK;
		public static final Color Blue = Color.BLUE;
		public static final Color Gray = Color.GRAY;
		public static final Color Green = Color.GREEN;
		public static final Color LightGray = Color.LIGHTGRAY;
		public static final Color Magenta = Color.MAGENTA;
		public static final Color Red = Color.RED;
		public static final Color White = Color.WHITE;
		public static final Color Yellow = Color.YELLOW;

		/** Alpha, red, green and blue from 0 to 255. */
		public static Color ARGB(int alpha, int red, int green, int blue) {
			return Color.rgb(red, green, blue, alpha / 255.0);
		}

		/** A colour from an int 0xAARRGGBB. */
		public static Color From32Bit(int argb) {
			return ARGB(argb >>> 24, (argb >> 16) & 0xff, (argb >> 8) & 0xff, argb & 0xff);
		}

		/** The int 0xAARRGGBB of a colour. */
		public static int To32Bit(Object color) {
			Color c = (Color) color;
			return (int) Math.round(c.getOpacity() * 255) << 24 | (int) Math.round(c.getRed() * 255) << 16
					| (int) Math.round(c.getGreen() * 255) << 8 | (int) Math.round(c.getBlue() * 255);
		}
	}

	public static class Cursors {
		public static final Cursor HAND = Cursor.HAND;
	}

	public static class ClipboardWrapper {
		public static void SetString(String text) {
			ClipboardContent content = new ClipboardContent();
			content.putString(text);
			Clipboard.getSystemClipboard().setContent(content);
		}
	}

	public static class FontWrapper extends AbsObjectWrapper<Font> {
	}

	public static class PaintWrapper extends AbsObjectWrapper<Paint> {
	}
}
