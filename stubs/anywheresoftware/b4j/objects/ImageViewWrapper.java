/*
 * Stand-in for the B4J library class anywheresoftware.b4j.objects.ImageViewWrapper (with its
 * nested ImageWrapper): an ImageView node, and an image loaded from a file or taken as a snapshot
 * that can be written out as PNG.
 */
package anywheresoftware.b4j.objects;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;
import javafx.embed.swing.SwingFXUtils;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class ImageViewWrapper extends NodeWrapper<ImageView> {

	/** A new ImageView whose mouse events go to the subs "eventname_mouseclicked" etc. */
	public void Initialize(BA ba, String eventName) {
		setObject(new ImageView());
		wireEvents(ba, getObject(), eventName);
	}

	public void SetImage(Image image) {
		getObject().setImage(image);
	}

	public static class ImageWrapper extends AbsObjectWrapper<Image> {

		/** Loads the image file; dir may be File.getDirAssets(). */
		public void Initialize(String dir, String fileName) throws IOException {
			Image img;
			try (InputStream in = File.openStream(dir, fileName)) {
				img = new Image(in);
			}
			if (img.isError())
				throw new IOException("cannot read image " + fileName, img.getException());
			setObject(img);
		}

		/** Writes the image as PNG; the stream stays open. */
		public void WriteToStream(OutputStream out) throws IOException {
			ImageIO.write(SwingFXUtils.fromFXImage(getObject(), null), "png", out);
			out.flush();
		}
	}
}
