// Stand-in for the MapQuest Android map SDK (com.mapquest.android.maps), which no registry serves.
// There is no routing service here: a route is the straight line between its two ends.
package com.mapquest.android.maps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Arrays;

public class RouteManager
{
	public interface RouteCallback
	{
		void onSuccess(RouteResponse routeResponse);
		
		void onError(RouteResponse routeResponse);
	}
	
	private MapView _mapView;
	
	private RouteCallback _routeCallback;
	
	public RouteManager(Context context)
	{
	}
	
	public void setMapView(MapView mapView)
	{
		_mapView = mapView;
	}
	
	public void setDebug(boolean debug)
	{
	}
	
	public void setRouteCallback(RouteCallback routeCallback)
	{
		_routeCallback = routeCallback;
	}
	
	/** Each end is given as "latitude,longitude". */
	public void createRoute(String from, String to)
	{
		RouteResponse response = new RouteResponse();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLUE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(5);
		LineOverlay line = new LineOverlay(paint);
		try
		{
			line.setData(Arrays.asList(parse(from), parse(to)));
		}
		catch (NumberFormatException e)
		{
			response.info.statusCode = 400;
			response.info.messages.add("Invalid location: " + e.getMessage());
			_routeCallback.onError(response);
			return;
		}
		_mapView.getOverlays().add(line);
		_mapView.invalidate();
		_routeCallback.onSuccess(response);
	}
	
	private static GeoPoint parse(String location)
	{
		String[] parts = location.split(",");
		if (parts.length != 2)
		{
			throw new NumberFormatException(location);
		}
		return new GeoPoint(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
	}
}
