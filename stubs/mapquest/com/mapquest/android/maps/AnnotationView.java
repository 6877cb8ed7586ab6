// Stand-in for the MapQuest Android map SDK (com.mapquest.android.maps), which no registry serves.
package com.mapquest.android.maps;

import android.graphics.Color;
import android.widget.TextView;

/** A bubble on the map that shows an item's title above its point. */
public class AnnotationView extends TextView
{
	private final MapView _mapView;
	
	private OverlayItem _overlayItem;
	
	public AnnotationView(MapView mapView)
	{
		super(mapView.getContext());
		_mapView = mapView;
		setBackgroundColor(Color.WHITE);
		setTextColor(Color.BLACK);
		setPadding(12, 8, 12, 8);
		setVisibility(GONE);
		mapView.addView(this);
	}
	
	public void showAnnotationView(OverlayItem item)
	{
		_overlayItem = item;
		setText(item.getTitle());
		setVisibility(VISIBLE);
		_mapView.requestLayout();
	}
	
	public void hide()
	{
		setVisibility(GONE);
	}
	
	public OverlayItem getOverlayItem()
	{
		return _overlayItem;
	}
}
