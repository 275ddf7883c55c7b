/*
 * Map wrapper (this project's): an image at a latitude/longitude, wrapping
 * jfxtras.labs.map.render.ImageMapMarker. A click raises <EventName>_MouseClicked(marker, event).
 */
package uk.co.jalmevik.b4j.jfxtras.labs.map.render;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import javafx.scene.image.Image;

@BA.ShortName("ImageMapMarker")
public class ImageMapMarker extends AbsObjectWrapper<jfxtras.labs.map.render.ImageMapMarker> {
	public void Initialize(BA ba, String EventName, Image Image, double Latitude, double Longitude) {
		jfxtras.labs.map.render.ImageMapMarker m = new jfxtras.labs.map.render.ImageMapMarker(Image, Latitude, Longitude);
		ImageMapMarker sender = new ImageMapMarker();
		sender.setObject(m);
		SimpleMapMarker.raiseClicks(m.getNode(), ba, EventName, sender);
		setObject(m);
	}
}
