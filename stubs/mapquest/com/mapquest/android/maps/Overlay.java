// Stand-in for the MapQuest Android map SDK (com.mapquest.android.maps), which no registry serves.
package com.mapquest.android.maps;

import android.graphics.Canvas;

/** Something drawn on the map that may answer taps. */
public abstract class Overlay
{
	public interface OverlayTapListener
	{
		void onTap(GeoPoint pt, MapView mapView);
	}
	
	public void draw(Canvas canvas, MapView mapView)
	{
	}
	
	/** Returns true when the overlay takes the tap at that point. */
	public boolean onTap(GeoPoint point, MapView mapView)
	{
		return false;
	}
}
