/*
 * Map wrapper (this project's): builds the tile path "/<zoom>/<x>/<y>.<type>" that a CustomTileSource
 * appends to its base folder or URL; jfxtras' OsmTilePathBuilder builds exactly that layout.
 */
package uk.co.jalmevik.b4j.jfxtras.labs.map.tile;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import jfxtras.labs.map.tile.AbstractTilePathBuilder;
import jfxtras.labs.map.tile.OsmTilePathBuilder;

@BA.ShortName("CustomTilePathBuilder")
public class CustomTilePathBuilder extends AbsObjectWrapper<AbstractTilePathBuilder> {
	public void Initialize(BA ba) {
		setObject(new OsmTilePathBuilder());
	}

	/** The file extension of the tiles, e.g. "png". */
	public void SetTileType(String Type) {
		getObject().setTileType(Type);
	}
}
