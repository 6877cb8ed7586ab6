// Stand-in for the MapQuest Android map SDK (com.mapquest.android.maps), which no registry serves.
package com.mapquest.android.maps;

public class OverlayItem
{
	private final GeoPoint _point;
	
	private final String _title;
	
	/**
	 * This stub drops the snippet, while the SDK's OverlayItem keeps it.
	 */
	public OverlayItem(GeoPoint point, String title, String snippet)
	{
		_point = point;
		_title = title;
	}
	
	public GeoPoint getPoint()
	{
		return _point;
	}
	
	public String getTitle()
	{
		return _title;
	}
}
