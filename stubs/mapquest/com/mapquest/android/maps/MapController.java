// Stand-in for the MapQuest Android map SDK (com.mapquest.android.maps), which no registry serves.
package com.mapquest.android.maps;

public class MapController
{
	private final MapView _mapView;
	
	MapController(MapView mapView)
	{
		_mapView = mapView;
	}
	
	public void setZoom(int zoom)
	{
		_mapView.zoomTo(zoom);
	}
	
	public void setCenter(GeoPoint center)
	{
		_mapView.centerOn(center);
	}
}
