/*
 * Creates the list, attaches the tap handler and then starts DownloadAllRoutes with itself as the
 * only listener. On success the downloaded array replaces _routes, and its titles, in the same
 * order, become the list's adapter. On failure a toast is shown and the list stays empty. A tap
 * finishes with RESULT_OK and the route's ID, converted to a string, under "routeID". The other
 * DownloadEvents callbacks are empty because no other download reports here.
 */
package at.pribefen.grazwiki;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import at.pribefen.grazwiki.JSON.Building;
import at.pribefen.grazwiki.JSON.BuildingDescription;
import at.pribefen.grazwiki.JSON.Category;
import at.pribefen.grazwiki.JSON.DownloadAllRoutes;
import at.pribefen.grazwiki.JSON.DownloadEvents;
import at.pribefen.grazwiki.JSON.Route;
import at.pribefen.grazwiki.JSON.RouteInformation;

/**
 * Lists the routes of the service and returns the picked route's ID, as a string, to
 * MainActivity (request code 10).
 */
public class RouteSelection extends Activity implements DownloadEvents
{
	/**
	 * Starts as an empty array rather than null. List position i always refers to _routes[i],
	 * because the adapter is built from this array's titles in order.
	 */
	private Route[] _routes = new Route[0];
	
	private ListView _listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_selection);
		
		_listView = (ListView) findViewById(R.id.lv_routes);
		_listView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent result = new Intent();
				// Indexing by position is valid only because the adapter was built from this same
				// array in the same order.
				result.putExtra("routeID", String.valueOf(_routes[position].getID()));
				setResult(RESULT_OK, result);
				finish();
			}
		});
		
		DownloadAllRoutes downloadRoutes = new DownloadAllRoutes();
		downloadRoutes.addListener(this);
		downloadRoutes.execute();
	}
	
	@Override
	public void downloadAllRoutesCompleted(Route[] routes)
	{
		if (routes == null)
		{
			// Neither _routes nor the adapter is touched, so the list stays empty.
			Toast.makeText(this, "Die Routen konnten nicht geladen werden.", Toast.LENGTH_SHORT).show();
			return;
		}
		
		_routes = routes;
		String[] titles = new String[routes.length];
		for (int i = 0; i < routes.length; i++)
		{
			titles[i] = routes[i].getTitle();
		}
		_listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
	}
	
	/**
	 * Empty: only DownloadAllRoutes is started here.
	 */
	@Override
	public void downloadAllCategoriesCompleted(Category[] categories)
	{
	}
	
	@Override
	public void downloadAllBuildingsCompleted(Building[] buildings)
	{
	}
	
	@Override
	public void downloadBuildingInformationCompleted(int buildingId, BuildingDescription[] buildingDescription)
	{
	}
	
	@Override
	public void downloadRouteInformationCompleted(int routeId, RouteInformation routeInformation)
	{
	}
	
	@Override
	public void downloadBuildingsOfRegionCompleted(Building[] buildings)
	{
	}
	
	@Override
	public void downloadBuildingsOfCategoryCompleted(Building[] buildings)
	{
	}
}
