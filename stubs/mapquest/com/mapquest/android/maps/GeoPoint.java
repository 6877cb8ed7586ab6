// Stand-in for the MapQuest Android map SDK (com.mapquest.android.maps), which no registry serves.
package com.mapquest.android.maps;

/** A point in degrees. */
public class GeoPoint
{
	private final double _latitude;
	
	private final double _longitude;
	
	public GeoPoint(double latitude, double longitude)
	{
		_latitude = latitude;
		_longitude = longitude;
	}
	
	public double getLatitude()
	{
		return _latitude;
	}
	
	public double getLongitude()
	{
		return _longitude;
	}
}
