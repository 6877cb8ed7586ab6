/*
 * Base for the Robolectric tests. Before each test it routes AsyncTask work to a
 * PausedExecutorService, so every download waits in a queue until finishDownloads runs it. After
 * each test it shuts that executor down and clears the proxy properties, so that breakService
 * cannot affect the next test. The static helpers read the map: marker titles from the itemized
 * overlays, the annotation bubble among the map's children, and a tap on a building derived from
 * its coordinates.
 */
package at.pribefen.grazwiki;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import at.pribefen.grazwiki.JSON.Building;

import com.mapquest.android.maps.AnnotationView;
import com.mapquest.android.maps.DefaultItemizedOverlay;
import com.mapquest.android.maps.GeoPoint;
import com.mapquest.android.maps.MapView;
import com.mapquest.android.maps.Overlay;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs the app's downloads against the stub service, on a background thread that the test lets go. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase
{
	/**
	 * Each test instance gets a new executor.
	 */
	private final PausedExecutorService _background = new PausedExecutorService();
	
	@Before
	public void holdDownloads()
	{
		// This must run before any activity is built; @Before guarantees that.
		ShadowPausedAsyncTask.overrideExecutor(_background);
	}
	
	@After
	public void stopDownloads()
	{
		_background.shutdownNow();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}
	
	/** Lets the waiting downloads run and hands their results on, until no download is left. */
	protected void finishDownloads()
	{
		do
		{
			// runAll executes the queued background work, then idling the main looper delivers the
			// onPostExecute callbacks. The loop repeats because a callback can queue a new
			// download, as when the building details start their image downloads.
			_background.runAll();
			shadowOf(Looper.getMainLooper()).idle();
		}
		while (_background.hasQueuedTasks());
	}
	
	/** Sends the app's http calls to a closed port, so that every download fails. */
	protected void breakService()
	{
		// These are JVM-wide system properties, so they affect every URL connection until
		// stopDownloads clears them.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "1");
	}
	
	protected MainActivity startMain()
	{
		// setup drives the activity through create, start and resume. The downloads it queued are
		// then finished before the activity is returned.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		finishDownloads();
		return activity;
	}
	
	protected static MapView map(MainActivity activity)
	{
		return (MapView) activity.findViewById(R.id.map);
	}
	
	/** The titles of the markers on the map. */
	protected static List<String> markers(MainActivity activity)
	{
		List<String> titles = new ArrayList<String>();
		for (Overlay overlay : map(activity).getOverlays())
		{
			if (overlay instanceof DefaultItemizedOverlay)
			{
				try
				{
					// The loop has no bound: reading items until getItem throws
					// IndexOutOfBoundsException is what ends it. Titles are gathered overlay by
					// overlay in overlay order.
					for (int i = 0; ; i++)
					{
						titles.add(((DefaultItemizedOverlay) overlay).getItem(i).getTitle());
					}
				}
				catch (IndexOutOfBoundsException e)
				{
				}
			}
		}
		return titles;
	}
	
	protected static AnnotationView annotation(MainActivity activity)
	{
		MapView map = map(activity);
		// Returns the first AnnotationView child of the map, or null if the map has none.
		for (int i = 0; i < map.getChildCount(); i++)
		{
			if (map.getChildAt(i) instanceof AnnotationView)
			{
				return (AnnotationView) map.getChildAt(i);
			}
		}
		return null;
	}
	
	/** Taps the marker of that building, which stands just above the building's point. */
	protected static void tapBuilding(MainActivity activity, String title)
	{
		MapView map = map(activity);
		GeoPoint center = map.getMapCenter();
		for (Building building : ((GlobalState) activity.getApplication()).getAllBuildings())
		{
			if (building.getTitle().equals(title))
			{
				// Linear projection from the centre. The map spans are in millionths of a degree,
				// hence the 1E6. Example: a building 0.001° east of the centre on a 400-pixel-wide
				// map spanning 4000 gives 400 × (0.5 + 1000/4000) = 300. The y formula subtracts
				// because screen y grows downward.
				float x = (float) (map.getWidth() * (0.5 + (building.getLongitude() - center.getLongitude()) * 1E6 / map.getLongitudeSpan()));
				float y = (float) (map.getHeight() * (0.5 - (building.getLatitude() - center.getLatitude()) * 1E6 / map.getLatitudeSpan()));
				// Down and up at the same point count as a tap rather than a drag.
				touch(map, MotionEvent.ACTION_DOWN, x, y - 10);
				touch(map, MotionEvent.ACTION_UP, x, y - 10);
			}
		}
	}
	
	protected static void touch(View view, int action, float x, float y)
	{
		// Both times are 0 and the meta state is 0. The event is recycled after dispatch.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
