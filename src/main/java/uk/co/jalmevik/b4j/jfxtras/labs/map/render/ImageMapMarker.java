/*
 * Map wrapper (this project's): an image at a latitude/longitude, wrapping
 * jfxtras.labs.map.render.ImageMapMarker. A click raises <EventName>_MouseClicked(marker, event).
 */
package uk.co.jalmevik.b4j.jfxtras.labs.map.render;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.NodeWrapper;

import javafx.scene.image.Image;

@BA.ShortName("ImageMapMarker")
public class ImageMapMarker extends AbsObjectWrapper<jfxtras.labs.map.render.ImageMapMarker> {
	public void Initialize(final BA ba, String EventName, Image Image, double Latitude, double Longitude) {
		final jfxtras.labs.map.render.ImageMapMarker m = new jfxtras.labs.map.render.ImageMapMarker(Image, Latitude, Longitude);
		final String event = EventName.toLowerCase() + "_mouseclicked";
		m.getNode().setOnMouseClicked(e -> {
			ImageMapMarker sender = new ImageMapMarker();
			sender.setObject(m);
			NodeWrapper.MouseEventWrapper w = new NodeWrapper.MouseEventWrapper();
			w.setObject(e);
			ba.raiseEvent(sender, event, sender, w);
		});
		setObject(m);
	}
}
