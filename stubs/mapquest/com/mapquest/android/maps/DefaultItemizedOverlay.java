// Stand-in for the MapQuest Android map SDK (com.mapquest.android.maps), which no registry serves.
package com.mapquest.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/** Draws one marker at each item's point; a tap on a marker focuses that item. */
public class DefaultItemizedOverlay extends Overlay
{
	private final Drawable _marker;
	
	private final List<OverlayItem> _items = new ArrayList<OverlayItem>();
	
	private OverlayTapListener _tapListener;
	
	private int _lastFocusedIndex = -1;
	
	public DefaultItemizedOverlay(Drawable marker)
	{
		_marker = marker;
		// a marker without bounds stands with the middle of its bottom edge on the point
		if (marker.getBounds().isEmpty())
		{
			marker.setBounds(-marker.getIntrinsicWidth() / 2, -marker.getIntrinsicHeight(), marker.getIntrinsicWidth() / 2, 0);
		}
	}
	
	public void addItem(OverlayItem item)
	{
		_items.add(item);
	}
	
	public OverlayItem getItem(int index)
	{
		return _items.get(index);
	}
	
	public void setTapListener(OverlayTapListener listener)
	{
		_tapListener = listener;
	}
	
	public int getLastFocusedIndex()
	{
		return _lastFocusedIndex;
	}
	
	@Override
	public void draw(Canvas canvas, MapView mapView)
	{
		for (OverlayItem item : _items)
		{
			Point point = mapView.toPixels(item.getPoint());
			canvas.save();
			canvas.translate(point.x, point.y);
			_marker.draw(canvas);
			canvas.restore();
		}
	}
	
	@Override
	public boolean onTap(GeoPoint point, MapView mapView)
	{
		Point tap = mapView.toPixels(point);
		_lastFocusedIndex = -1;
		for (int i = _items.size() - 1; i >= 0 && _lastFocusedIndex < 0; i--)
		{
			Point item = mapView.toPixels(_items.get(i).getPoint());
			if (_marker.getBounds().contains(tap.x - item.x, tap.y - item.y))
			{
				_lastFocusedIndex = i;
			}
		}
		if (_lastFocusedIndex < 0)
		{
			return false;
		}
		if (_tapListener != null)
		{
			_tapListener.onTap(point, mapView);
		}
		return true;
	}
}
