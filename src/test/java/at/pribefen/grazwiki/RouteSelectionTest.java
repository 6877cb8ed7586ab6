/*
 * Drives the route picker from MainActivity: openRoutes starts it from the menu, builds
 * RouteSelection from the intent the menu produced and finishes downloads. Each test then picks a
 * list entry and passes the picker's result code and intent back to MainActivity with
 * receiveResult. The tests check what a picked route puts on the map, what leaving the route
 * restores, and what a failed route or a failed route list leaves behind.
 */
package at.pribefen.grazwiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mapquest.android.maps.LineOverlay;
import com.mapquest.android.maps.Overlay;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RouteSelectionTest extends AppTestCase
{
	private RouteSelection openRoutes(MainActivity activity)
	{
		shadowOf(activity).clickMenuItem(R.id.mn_submenu_route);
		// Peeking leaves the intent queued, so the tests can later take it with
		// getNextStartedActivity and hand it to receiveResult as the request being answered.
		Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
		RouteSelection routes = Robolectric.buildActivity(RouteSelection.class, intent).setup().get();
		finishDownloads();
		return routes;
	}
	
	@Test
	public void pickedRouteShowsItsAddressesAndLineUntilItIsLeft() throws Exception
	{
		MainActivity activity = startMain();
		RouteSelection routes = openRoutes(activity);
		ListView list = (ListView) routes.findViewById(R.id.lv_routes);
		assertEquals("Altstadtrundgang", list.getItemAtPosition(0));
		
		shadowOf(list).performItemClick(1);
		assertEquals("2", shadowOf(routes).getResultIntent().getStringExtra("routeID"));
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), shadowOf(routes).getResultCode(),
				shadowOf(routes).getResultIntent());
		finishDownloads();
		
		assertEquals(Arrays.asList("Uhrturm, Schloßberg", "Rathaus, Hauptplatz 1", "Stadtpfarrkirche, Herrengasse 23"),
				markers(activity));
		assertEquals(47.0687, map(activity).getMapCenter().getLatitude(), 1E-9);
		// The route line is read as the last overlay, so it has to be added after every marker
		// overlay.
		Overlay line = map(activity).getOverlays().get(map(activity).getOverlays().size() - 1);
		// LineOverlay has no getter for its points, so the test reads the private _data field by
		// reflection; renaming that field makes getDeclaredField throw NoSuchFieldException.
		Field points = LineOverlay.class.getDeclaredField("_data");
		points.setAccessible(true);
		assertEquals(6, ((List<?>) points.get(line)).size());
		Button leave = (Button) ((LinearLayout) activity.findViewById(R.id.buttonlayout)).getChildAt(0);
		assertEquals("Route verlassen", leave.getText().toString());
		
		leave.performClick();
		finishDownloads();
		assertFalse(map(activity).getOverlays().contains(line));
		assertEquals(Arrays.asList("Stadtpfarrkirche, Herrengasse 23"), markers(activity));
	}
	
	@Test
	public void routeThatFailsToLoadLeavesTheMapAsItWas()
	{
		MainActivity activity = startMain();
		RouteSelection routes = openRoutes(activity);
		shadowOf((ListView) routes.findViewById(R.id.lv_routes)).performItemClick(0);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), shadowOf(routes).getResultCode(),
				shadowOf(routes).getResultIntent());
		// The service breaks only after the pick is handed over, and openRoutes has already loaded
		// the route list, so it is loading the picked route that fails.
		breakService();
		finishDownloads();
		
		assertEquals(MainActivityTest.START_VIEW, markers(activity));
	}
	
	@Test
	public void failedDownloadShowsAToastAndNoRoutes()
	{
		MainActivity activity = startMain();
		breakService();
		RouteSelection routes = openRoutes(activity);
		
		assertEquals("Die Routen konnten nicht geladen werden.", ShadowToast.getTextOfLatestToast());
		// The list gets no adapter at all, not an empty one.
		assertNull(((ListView) routes.findViewById(R.id.lv_routes)).getAdapter());
	}
}
