/*
 * Abstract callbacks for attach, detach and taps that deliver a GeoPoint with integer x and y
 * values.
 */
package app.overlay;

import org.osmdroid.util.GeoPoint;

public abstract class GeoTouchListener {

	public abstract void onAttach();

	public abstract void onDetach();

	public abstract void onGeoPointTap(final Object user, GeoPoint p, int x, int y);

}
