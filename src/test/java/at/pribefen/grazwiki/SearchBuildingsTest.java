/*
 * Drives the building search from MainActivity: search opens it from the menu, builds
 * SearchBuildings from the started intent and types the query, and pickFirst clicks the first hit
 * and returns the search's result to MainActivity through receiveResult. The tests check three
 * things: a picked building is shown alone and stays alone while the map zooms; the button then
 * restores the region or the active category; and a query that matches nothing lists no buildings.
 */
package at.pribefen.grazwiki;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchBuildingsTest extends AppTestCase
{
	/** Opens the search from the menu, types the text and picks the first hit. */
	private SearchBuildings search(MainActivity activity, String text)
	{
		shadowOf(activity).clickMenuItem(R.id.mn_submenu_search);
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		SearchBuildings search = Robolectric.buildActivity(SearchBuildings.class, intent).setup().get();
		((EditText) search.findViewById(R.id.et_search)).setText(text);
		return search;
	}
	
	private void pickFirst(MainActivity activity, SearchBuildings search)
	{
		ListView list = (ListView) search.findViewById(R.id.lv_buildings);
		shadowOf(list).performItemClick(0);
		shadowOf(activity).receiveResult(shadowOf(activity).peekNextStartedActivity(), shadowOf(search).getResultCode(),
				shadowOf(search).getResultIntent());
	}
	
	private static Button button(MainActivity activity)
	{
		return (Button) ((LinearLayout) activity.findViewById(R.id.buttonlayout)).getChildAt(0);
	}
	
	@Test
	public void pickedBuildingIsShownAloneUntilTheButtonBringsTheRegionBack()
	{
		MainActivity activity = startMain();
		SearchBuildings search = search(activity, "GLOCKEN");
		// Upper-case GLOCKEN must still find exactly one building, so this relies on the search
		// ignoring case.
		assertEquals(1, ((ListView) search.findViewById(R.id.lv_buildings)).getCount());
		
		pickFirst(activity, search);
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		assertEquals(Arrays.asList("Glockenspiel, Glockenspielplatz 4"), markers(activity));
		assertEquals(15.4412, map(activity).getMapCenter().getLongitude(), 1E-9);
		assertEquals("Alle Gebäude anzeigen", button(activity).getText().toString());
		
		// the search hit is held while the map moves
		map(activity).getController().setZoom(17);
		finishDownloads();
		assertEquals(1, markers(activity).size());
		
		button(activity).performClick();
		finishDownloads();
		// Once used, the button is removed, which leaves the row with no children.
		assertEquals(0, ((LinearLayout) activity.findViewById(R.id.buttonlayout)).getChildCount());
		assertEquals(Arrays.asList("Landeszeughaus, Herrengasse 16", "Bischöfliches Palais, Bischofplatz 4",
				"Glockenspiel, Glockenspielplatz 4"), markers(activity));
	}
	
	@Test
	public void withACategoryFilterTheButtonGoesBackToTheCategory()
	{
		MainActivity activity = startMain();
		// Picks the second entry of the first menu item's submenu by calling onOptionsItemSelected
		// directly; the final assertion ties this entry to MainActivityTest.SAKRALE_BAUTEN.
		activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().getItem(0).getSubMenu().getItem(1));
		finishDownloads();
		
		pickFirst(activity, search(activity, "uhr"));
		assertEquals("Zur Kategorieansicht wechseln", button(activity).getText().toString());
		
		button(activity).performClick();
		finishDownloads();
		assertEquals(MainActivityTest.SAKRALE_BAUTEN, markers(activity));
	}
	
	@Test
	public void textThatMatchesNothingLeavesTheListEmpty()
	{
		SearchBuildings search = search(startMain(), "Opernhaus");
		
		assertEquals(0, ((ListView) search.findViewById(R.id.lv_buildings)).getCount());
	}
}
