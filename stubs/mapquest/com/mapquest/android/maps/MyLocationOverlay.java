// Stand-in for the MapQuest Android map SDK (com.mapquest.android.maps), which no registry serves.
package com.mapquest.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/** Listens to the device's GPS and network providers and draws a dot at the last fix. */
public class MyLocationOverlay extends Overlay implements LocationListener
{
	private final LocationManager _locationManager;
	
	private final MapView _mapView;
	
	private Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	private Runnable _onFirstFix;
	
	private boolean _following;
	
	private GeoPoint _lastFix;
	
	public MyLocationOverlay(Context context, MapView mapView)
	{
		_locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		_mapView = mapView;
	}
	
	public void enableMyLocation()
	{
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER })
		{
			if (_locationManager.isProviderEnabled(provider))
			{
				_locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
			}
		}
	}
	
	public void disableMyLocation()
	{
		_locationManager.removeUpdates(this);
	}
	
	public void runOnFirstFix(Runnable runnable)
	{
		_onFirstFix = runnable;
	}
	
	public void setFollowing(boolean following)
	{
		_following = following;
	}
	
	/**
	 * This stub leaves the body empty, unlike the SDK's overlay, which stops its compass updates
	 * here.
	 */
	public void disableCompass()
	{
	}
	
	public void setBeaconAnimationFillPaint(Paint paint)
	{
		_paint = paint;
	}
	
	@Override
	public void onLocationChanged(Location location)
	{
		_lastFix = new GeoPoint(location.getLatitude(), location.getLongitude());
		if (_following)
		{
			_mapView.getController().setCenter(_lastFix);
		}
		if (_onFirstFix != null)
		{
			Runnable onFirstFix = _onFirstFix;
			_onFirstFix = null;
			onFirstFix.run();
		}
		_mapView.invalidate();
	}
	
	@Override
	public void draw(Canvas canvas, MapView mapView)
	{
		if (_lastFix != null)
		{
			Point point = mapView.toPixels(_lastFix);
			canvas.drawCircle(point.x, point.y, 8, _paint);
		}
	}
}
