/*
 * Map wrapper (this project's): a latitude/longitude point, wrapping jfxtras.labs.map.Coordinate.
 */
package uk.co.jalmevik.b4j.jfxtras.labs.map;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

@BA.ShortName("Coordinate")
public class Coordinate extends AbsObjectWrapper<jfxtras.labs.map.Coordinate> {
	/**
	 * Must run before GetLatitude or GetLongitude, which read the wrapped jfxtras coordinate;
	 * MapPane's GetCoordinate and GetCenterCoordinate fill wrappers through ConvertToWrapper
	 * without calling this.
	 */
	public void Initialize(double Latitude, double Longitude) {
		setObject(new jfxtras.labs.map.Coordinate(Latitude, Longitude));
	}

	public double GetLatitude() {
		return getObject().getLatitude();
	}

	public double GetLongitude() {
		return getObject().getLongitude();
	}
}
