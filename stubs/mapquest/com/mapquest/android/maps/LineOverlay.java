// Stand-in for the MapQuest Android map SDK (com.mapquest.android.maps), which no registry serves.
package com.mapquest.android.maps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/** Draws a polyline through its points with its paint. */
public class LineOverlay extends Overlay
{
	private final Paint _paint;
	
	private String _key;
	
	private List<GeoPoint> _data = new ArrayList<GeoPoint>();
	
	public LineOverlay(Paint paint)
	{
		_paint = paint;
	}
	
	public void setKey(String key)
	{
		_key = key;
	}
	
	public void setData(List<GeoPoint> data)
	{
		_data = data;
	}
	
	@Override
	public void draw(Canvas canvas, MapView mapView)
	{
		Path path = new Path();
		for (GeoPoint geoPoint : _data)
		{
			Point point = mapView.toPixels(geoPoint);
			if (path.isEmpty())
			{
				path.moveTo(point.x, point.y);
			}
			else
			{
				path.lineTo(point.x, point.y);
			}
		}
		canvas.drawPath(path, _paint);
	}
}
