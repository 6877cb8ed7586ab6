/*
 * Calls RestService directly, without AsyncTask. One test checks how each call's JSON fields map
 * onto the data classes, one checks the parse-from-string path, and one points the JVM proxy at a
 * closed port to show that the region call returns null while the other calls throw.
 */
package at.pribefen.grazwiki.JSON;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;

/** RestService against the stub service. */
public class RestServiceTest
{
	private final RestService _service = new RestService();
	
	@After
	public void restoreService()
	{
		// Clearing only the host is enough, because http.proxyPort is not used without
		// http.proxyHost.
		System.clearProperty("http.proxyHost");
	}
	
	@Test
	public void callsReturnWhatTheServiceHolds() throws Exception
	{
		assertEquals(8, _service.getAllBuildings().length);
		assertEquals("Museen", _service.getAllCategories()[1].getCategory());
		assertEquals(4, _service.getAllBuildingsOfCategory("Sehenswürdigkeiten").length);
		Building[] region = _service.getBuildingsOfRegion(47.0705, 47.071, 15.44, 15.441);
		assertEquals(1, region.length);
		assertEquals(3, region[0].getID());
		assertEquals(47.0708, region[0].getLatitude(), 1E-9);
		
		BuildingDescription[] landhaus = _service.getBuildingInformation(1);
		assertEquals("Landhaus", landhaus[0].getTitle());
		assertEquals("landhaus_hof.png", landhaus[0].getImages()[1].getImageName());
		// A building without descriptions yields an empty array, not null. This is the case
		// DetailBuildingContainer's length check covers.
		assertEquals(0, _service.getBuildingInformation(3).length);
		
		assertEquals("Vom Uhrturm zur Stadtpfarrkirche", _service.getAllRoutes()[1].getTitle());
		RouteInformation route = _service.getRouteInformation(2);
		assertEquals("Uhrturm, Schloßberg", route.getRouteAddress()[0].getTitle());
		assertEquals(15.4403, route.getRouteLine()[5].getLongitude(), 1E-9);
	}
	
	@Test
	public void buildingsAreReadFromAString() throws Exception
	{
		// Parses a JSON string directly, so no network is involved.
		Building[] buildings = _service.getAllBuildingsFromString(
				"[{\"id\": 7, \"title\": \"Uhrturm\", \"latitude\": 47.0737, \"longitude\": 15.4375}]");
		
		assertEquals(7, buildings[0].getID());
		assertEquals("Uhrturm", buildings[0].getTitle());
		assertEquals(15.4375, buildings[0].getLongitude(), 1E-9);
	}
	
	@Test(expected = IOException.class)
	public void withoutServiceTheRegionIsNullAndOtherCallsThrow() throws Exception
	{
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "1");
		
		// The region call fails quietly with null, so it must come before getAllBuildings, whose
		// IOException ends the test as expected.
		assertNull(_service.getBuildingsOfRegion(47, 48, 15, 16));
		_service.getAllBuildings();
	}
}
