/*
 * Map wrapper (this project's): a tile source of the map, wrapping jfxtras.labs.map.tile.TileSource
 * (what OsmTileSourceFactory.Create hands to MapPane.Initialize3).
 */
package uk.co.jalmevik.b4j.jfxtras.labs.map.tile;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

@BA.ShortName("TileSource")
public class TileSource extends AbsObjectWrapper<jfxtras.labs.map.tile.TileSource> {
	public TileSource(jfxtras.labs.map.tile.TileSource Source) {
		setObject(Source);
	}
}
