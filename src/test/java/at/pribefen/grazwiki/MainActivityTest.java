/*
 * Drives MainActivity through the AppTestCase helpers. The tests cover the start state; reloading
 * the visible region after a drag or zoom; the marker bubble; the category filter; the
 * location-tracking toggle; the imprint; behaviour without a network; failed start downloads; and
 * route drawing. Most tests begin with startMain, which completes the start downloads. Every later
 * action that starts a download is followed by finishDownloads before anything is checked.
 */
package at.pribefen.grazwiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mapquest.android.maps.LineOverlay;
import com.mapquest.android.maps.MapView;
import com.mapquest.android.maps.MyLocationOverlay;
import com.mapquest.android.maps.RouteManager;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestCase
{
	/**
	 * The marker titles expected after start, in overlay order. The list comparison checks the
	 * order as well as the contents.
	 */
	static final List<String> START_VIEW = Arrays.asList("Landhaus, Herrengasse 16", "Landeszeughaus, Herrengasse 16",
			"Bischöfliches Palais, Bischofplatz 4");
	
	/**
	 * The markers expected while the first real category, at submenu item 1, is selected.
	 */
	static final List<String> SAKRALE_BAUTEN = Arrays.asList("Bischöfliches Palais, Bischofplatz 4",
			"Grazer Dom, Burggasse 3", "Stadtpfarrkirche, Herrengasse 23");
	
	@Test
	public void startShowsTheBuildingsOfGrazAndTheCategories()
	{
		MainActivity activity = startMain();
		
		// The latest dialog must exist and must be closed once the start downloads have finished.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(47.070297, map(activity).getMapCenter().getLatitude(), 1E-9);
		assertEquals(START_VIEW, markers(activity));
		Menu categories = shadowOf(activity).getOptionsMenu().getItem(0).getSubMenu();
		// Item 0 is the fixed no-filter entry and the other three are categories. The failed-start
		// test sees only the fixed entry, so the categories come from the download.
		assertEquals(4, categories.size());
		assertEquals("Kein Kategorienfilter", categories.getItem(0).getTitle());
		assertTrue(categories.getItem(0).isChecked());
		assertEquals("Sakrale Bauten", categories.getItem(1).getTitle());
	}
	
	@Test
	public void dragAndZoomReloadTheVisibleRegion()
	{
		MainActivity activity = startMain();
		MapView map = map(activity);
		
		// drag the map 100 pixels to the left: the view moves east
		touch(map, MotionEvent.ACTION_DOWN, 200, 200);
		touch(map, MotionEvent.ACTION_MOVE, 150, 200);
		touch(map, MotionEvent.ACTION_MOVE, 100, 200);
		touch(map, MotionEvent.ACTION_UP, 100, 200);
		// The drag starts a region download, so it has to be finished before the markers are read.
		// Landhaus leaves on the west side and Glockenspiel enters on the east.
		finishDownloads();
		assertEquals(Arrays.asList("Landeszeughaus, Herrengasse 16", "Bischöfliches Palais, Bischofplatz 4",
				"Glockenspiel, Glockenspielplatz 4"), markers(activity));
		
		// the zoom controls' "-" button
		((ViewGroup) map.getChildAt(0)).getChildAt(1).performClick();
		finishDownloads();
		// Zooming out widens the region enough to hold all four buildings.
		assertEquals(Arrays.asList("Landhaus, Herrengasse 16", "Landeszeughaus, Herrengasse 16",
				"Bischöfliches Palais, Bischofplatz 4", "Glockenspiel, Glockenspielplatz 4"), markers(activity));
	}
	
	@Test
	public void markerTapShowsTheBubbleAndATouchHidesIt()
	{
		MainActivity activity = startMain();
		
		tapBuilding(activity, "Landhaus, Herrengasse 16");
		// The bubble becomes visible and shows the tapped building's title.
		assertEquals(View.VISIBLE, annotation(activity).getVisibility());
		assertEquals("Landhaus, Herrengasse 16", annotation(activity).getText().toString());
		
		touch(map(activity), MotionEvent.ACTION_DOWN, 160, 150);
		// A touch down on the map hides the bubble.
		assertEquals(View.GONE, annotation(activity).getVisibility());
	}
	
	@Test
	public void categoryFilterReplacesTheMarkersUntilItIsCleared()
	{
		MainActivity activity = startMain();
		Menu categories = shadowOf(activity).getOptionsMenu().getItem(0).getSubMenu();
		
		// Calls the handler directly with the first category, which starts a category download.
		activity.onOptionsItemSelected(categories.getItem(1));
		finishDownloads();
		assertEquals(SAKRALE_BAUTEN, markers(activity));
		assertTrue(categories.getItem(1).isChecked());
		// The check mark moves from the no-filter entry to the chosen category.
		assertFalse(categories.getItem(0).isChecked());
		
		// while the filter is on, a zoom keeps the category's buildings
		map(activity).getController().setZoom(17);
		finishDownloads();
		// The zoom must not bring back region markers while the filter is on.
		assertEquals(SAKRALE_BAUTEN, markers(activity));
		
		activity.onOptionsItemSelected(categories.getItem(0));
		finishDownloads();
		assertTrue(markers(activity).contains("Rathaus, Hauptplatz 1"));
		// After the filter is cleared, markers come from the visible region again. Rathaus
		// appears, and Grazer Dom, which was shown only through the filter, is gone.
		assertFalse(markers(activity).contains("Grazer Dom, Burggasse 3"));
	}
	
	@Test
	public void locateTogglesTrackingOrAsksForLocationServices()
	{
		MainActivity activity = startMain();
		LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		// With both providers off, the locate item shows an error dialog and no toast.
		shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		
		shadowOf(activity).clickMenuItem(R.id.mn_submenu_locate);
		assertEquals("Fehler beim Lokalisieren", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertNull(ShadowToast.getLatestToast());
		
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// With the permission granted and GPS enabled, the same item switches tracking on and
		// confirms with a toast.
		shadowOf(activity).clickMenuItem(R.id.mn_submenu_locate);
		assertEquals("Lokalisieren und verfolgen: EIN", ShadowToast.getTextOfLatestToast());
		
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(47.0712);
		fix.setLongitude(15.4391);
		shadowOf(locationManager).simulateLocation(fix);
		// The simulated fix is delivered through the main looper, so the looper must idle before
		// the overlay and map centre are checked.
		shadowOf(activity.getMainLooper()).idle();
		assertTrue(map(activity).getOverlays().get(map(activity).getOverlays().size() - 1) instanceof MyLocationOverlay);
		assertEquals(47.0712, map(activity).getMapCenter().getLatitude(), 1E-9);
		
		// A further click switches tracking off again.
		shadowOf(activity).clickMenuItem(R.id.mn_submenu_locate);
		assertEquals("Lokalisieren und verfolgen: AUS", ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void infoShowsTheImprint()
	{
		MainActivity activity = startMain();
		
		shadowOf(activity).clickMenuItem(R.id.mn_submenu_info);
		ImpressumActivity impressum = Robolectric.buildActivity(ImpressumActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		
		// The imprint layout's first child is a ScrollView, and its first TextView carries the
		// text being checked.
		ScrollView content = (ScrollView) ((ViewGroup) impressum.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(((TextView) content.getChildAt(0)).getText().toString().contains("www.cityguide-service.example"));
	}
	
	@Test
	public void withoutNetworkTheAppSaysSoAndStartsNoScreen()
	{
		// startMain cannot be used here. The network is removed after setup but before the queued
		// start downloads run, and the dialog is checked only after they have finished.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		finishDownloads();
		
		assertEquals("Keine Internetverbindung", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		shadowOf(activity).clickMenuItem(R.id.mn_submenu_search);
		assertEquals("Info: Es besteht keine Verbindung zum Internet!", ShadowToast.getTextOfLatestToast());
		// Without a network, the search item shows a toast and starts no activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
	
	@Test
	public void failedStartDownloadsLeaveAnEmptyMapAndNoCategories()
	{
		// breakService must come before startMain so that the start downloads fail.
		breakService();
		MainActivity activity = startMain();
		
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(markers(activity).isEmpty());
		// Only the fixed no-filter entry remains in the category submenu.
		assertEquals(1, shadowOf(activity).getOptionsMenu().getItem(0).getSubMenu().size());
	}
	
	@Test
	public void createRouteDrawsALineOrShowsTheError() throws Exception
	{
		MainActivity activity = startMain();
		// The current overlay count is remembered so that the new overlay can be found at that
		// index.
		int overlays = map(activity).getOverlays().size();
		
		activity.createRoute();
		assertEquals(overlays + 1, map(activity).getOverlays().size());
		assertTrue(map(activity).getOverlays().get(overlays) instanceof LineOverlay);
		
		// routeManager is private, so it is reached by reflection. A route between two bare place
		// names makes the route service answer with error 400, which appears as a toast.
		Field field = MainActivity.class.getDeclaredField("routeManager");
		field.setAccessible(true);
		((RouteManager) field.get(activity)).createRoute("Hauptplatz", "Landhaus");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unable to create route.\nError: 400\nMessage: "));
	}
}
