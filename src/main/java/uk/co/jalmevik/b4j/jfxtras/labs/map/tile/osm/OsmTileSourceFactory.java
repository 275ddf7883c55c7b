package uk.co.jalmevik.b4j.jfxtras.labs.map.tile.osm;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import jfxtras.labs.map.tile.OsmType;

import uk.co.jalmevik.b4j.jfxtras.labs.map.tile.TileSource;

/**
 * An object wrapper for the OsmTileSourceFactory class
 */
@BA.ShortName("OsmTileSourceFactory")
public class OsmTileSourceFactory extends AbsObjectWrapper<jfxtras.labs.map.tile.OsmTileSourceFactory> {
	public OsmType OsmType_CycleMap = OsmType.CycleMap;
	public OsmType OsmType_Landscape = OsmType.Landscape;
	public OsmType OsmType_Mapnik = OsmType.Mapnik;
	public OsmType OsmType_Transport = OsmType.Transport;
	/**
	 *Creates a tile source for Open Street Maps
	 *@param OsmType Open Street Map type i.e. Cycle, Landscape, Mapnik, or Transport
	 */
	public TileSource Create(OsmType OsmType){
		// Initialize must be called first so there is a wrapped factory to create from.
		return new TileSource(getObject().create(OsmType));
	}
	/**
	 *Initializes the OsmTileSourceFactory
	 */
	public void Initialize(){
		setObject(new jfxtras.labs.map.tile.OsmTileSourceFactory());
	}
	public static OsmType ValueOf(String Name){
		// Name must match a constant exactly, case included, such as "Mapnik"; any other name
		// throws IllegalArgumentException and null throws NullPointerException.
		return OsmType.valueOf(Name);
	}
}
