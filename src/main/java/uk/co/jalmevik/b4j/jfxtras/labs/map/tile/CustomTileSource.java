/*
 * Map wrapper (this project's): a tile source at a base folder or URL with its own zoom range,
 * wrapping jfxtras.labs.map.tile.DefaultTileSource. A tile's location is the base plus the path
 * builder's "/<z>/<x>/<y>.<type>"; jfxtras loads it over HTTP when it starts with "http:", else
 * from that file (a plain path such as <tiledir>/Mapnik, as the program passes it).
 */
package uk.co.jalmevik.b4j.jfxtras.labs.map.tile;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import javafx.scene.image.Image;
import jfxtras.labs.map.tile.DefaultTileSource;
import jfxtras.labs.map.tile.TilePathBuildable;

@BA.ShortName("CustomTileSource")
public class CustomTileSource extends AbsObjectWrapper<DefaultTileSource> {
	public void Initialize2(String Name, String BaseUrl, final int MinZoom, final int MaxZoom) {
		// jfxtras keeps the zoom setters protected, so a subclass sets them.
		setObject(new DefaultTileSource(Name, BaseUrl) {
			{
				setMinZoom(MinZoom);
				setMaxZoom(MaxZoom);
			}
		});
	}

	public void SetTilePathBuilder(TilePathBuildable Builder) {
		getObject().setTilePathBuilder(Builder);
	}

	/** The image shown in the map's lower left corner. */
	public void SetAttributionImage(Image Image) {
		getObject().setAttributionImage(Image);
	}

	/** The link shown as "Terms Of Use" on the map. */
	public void SetTermsOfUseURL(String Url) {
		getObject().setTermsOfUserURL(Url);
	}
}
