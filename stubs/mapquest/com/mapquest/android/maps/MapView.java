// Stand-in for the MapQuest Android map SDK (com.mapquest.android.maps), which no registry serves.
// It loads no tiles: it draws its overlays on a plain background in a Web Mercator projection of
// 256-pixel tiles, and turns touches and its zoom buttons into the SDK's map events.
package com.mapquest.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup
{
	public interface MapViewEventListener
	{
		void longTouch(MapView mapView);
		
		void mapLoaded(MapView mapView);
		
		void move(MapView mapView);
		
		void moveEnd(MapView mapView);
		
		void moveStart(MapView mapView);
		
		void touch(MapView mapView);
		
		void zoomEnd(MapView mapView);
		
		void zoomStart(MapView mapView);
	}
	
	/**
	 * Only these six events are fired here; nothing calls longTouch or mapLoaded, so listeners
	 * never get the long-press and map-loaded events that the MapQuest SDK's MapView sends.
	 */
	private static final int TOUCH = 0, MOVE_START = 1, MOVE = 2, MOVE_END = 3, ZOOM_START = 4, ZOOM_END = 5;
	
	private final List<Overlay> _overlays = new ArrayList<Overlay>();
	
	private final List<MapViewEventListener> _listeners = new ArrayList<MapViewEventListener>();
	
	private final MapController _controller = new MapController(this);
	
	private LinearLayout _zoomControls;
	
	private GeoPoint _center = new GeoPoint(0, 0);
	
	private int _zoom = 1;
	
	private float _lastX, _lastY;
	
	private boolean _dragging;
	
	public MapView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setWillNotDraw(false);
		setBackgroundColor(Color.rgb(238, 234, 224));
	}
	
	public MapController getController()
	{
		return _controller;
	}
	
	public List<Overlay> getOverlays()
	{
		return _overlays;
	}
	
	public GeoPoint getMapCenter()
	{
		return _center;
	}
	
	public void addMapViewEventListener(MapViewEventListener listener)
	{
		_listeners.add(listener);
	}
	
	public void destroy()
	{
		_listeners.clear();
		_overlays.clear();
	}
	
	public void setBuiltInZoomControls(boolean on)
	{
		if (on && _zoomControls == null)
		{
			_zoomControls = new LinearLayout(getContext());
			_zoomControls.addView(zoomButton("+", 1));
			_zoomControls.addView(zoomButton("-", -1));
			addView(_zoomControls);
		}
		if (_zoomControls != null)
		{
			_zoomControls.setVisibility(on ? VISIBLE : GONE);
		}
	}
	
	private Button zoomButton(String text, final int step)
	{
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				zoomTo(_zoom + step);
			}
		});
		return button;
	}
	
	/** The height of the view in microdegrees of latitude. */
	public int getLatitudeSpan()
	{
		double centerY = worldY(_center.getLatitude());
		return (int) Math.round((latitude(centerY - getHeight() / 2.0) - latitude(centerY + getHeight() / 2.0)) * 1E6);
	}
	
	/** The width of the view in microdegrees of longitude. */
	public int getLongitudeSpan()
	{
		return (int) Math.round(getWidth() * 360.0 / worldSize() * 1E6);
	}
	
	void zoomTo(int zoom)
	{
		if (zoom != _zoom)
		{
			fire(ZOOM_START);
			_zoom = zoom;
			refresh();
			fire(ZOOM_END);
		}
	}
	
	void centerOn(GeoPoint center)
	{
		_center = center;
		refresh();
	}
	
	/** The position of a point in this view's pixels. */
	Point toPixels(GeoPoint point)
	{
		return new Point((int) Math.round(worldX(point.getLongitude()) - worldX(_center.getLongitude()) + getWidth() / 2.0),
				(int) Math.round(worldY(point.getLatitude()) - worldY(_center.getLatitude()) + getHeight() / 2.0));
	}
	
	private GeoPoint fromPixels(float x, float y)
	{
		return new GeoPoint(latitude(worldY(_center.getLatitude()) + y - getHeight() / 2.0),
				longitude(worldX(_center.getLongitude()) + x - getWidth() / 2.0));
	}
	
	private double worldSize()
	{
		return 256.0 * Math.pow(2, _zoom);
	}
	
	private double worldX(double longitude)
	{
		return (longitude + 180) / 360 * worldSize();
	}
	
	private double longitude(double worldX)
	{
		return worldX / worldSize() * 360 - 180;
	}
	
	private double worldY(double latitude)
	{
		double sin = Math.sin(Math.toRadians(latitude));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize();
	}
	
	private double latitude(double worldY)
	{
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY / worldSize()))));
	}
	
	private void refresh()
	{
		requestLayout();
		invalidate();
	}
	
	private void fire(int event)
	{
		for (MapViewEventListener listener : new ArrayList<MapViewEventListener>(_listeners))
		{
			switch (event)
			{
				case TOUCH: listener.touch(this); break;
				case MOVE_START: listener.moveStart(this); break;
				case MOVE: listener.move(this); break;
				case MOVE_END: listener.moveEnd(this); break;
				case ZOOM_START: listener.zoomStart(this); break;
				default: listener.zoomEnd(this); break;
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				_dragging = false;
				_lastX = event.getX();
				_lastY = event.getY();
				fire(TOUCH);
				return true;
			case MotionEvent.ACTION_MOVE:
				float dx = event.getX() - _lastX, dy = event.getY() - _lastY;
				if (!_dragging && Math.hypot(dx, dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop())
				{
					return true;
				}
				if (!_dragging)
				{
					_dragging = true;
					fire(MOVE_START);
				}
				_center = fromPixels(getWidth() / 2f - dx, getHeight() / 2f - dy);
				_lastX = event.getX();
				_lastY = event.getY();
				refresh();
				fire(MOVE);
				return true;
			case MotionEvent.ACTION_UP:
				if (_dragging)
				{
					fire(MOVE_END);
					return true;
				}
				GeoPoint point = fromPixels(event.getX(), event.getY());
				for (int i = _overlays.size() - 1; i >= 0 && !_overlays.get(i).onTap(point, this); i--)
				{
				}
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		measureChildren(unspecified, unspecified);
	}
	
	/** The zoom buttons sit in the lower right corner, an annotation just above its item's point. */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			int width = child.getMeasuredWidth(), height = child.getMeasuredHeight();
			Point at = new Point(getWidth() - width / 2, getHeight());
			if (child instanceof AnnotationView)
			{
				OverlayItem item = ((AnnotationView) child).getOverlayItem();
				at = item == null ? at : toPixels(item.getPoint());
				at.y -= 30;
			}
			child.layout(at.x - width / 2, at.y - height, at.x + width - width / 2, at.y);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		for (Overlay overlay : _overlays)
		{
			overlay.draw(canvas, this);
		}
	}
}
