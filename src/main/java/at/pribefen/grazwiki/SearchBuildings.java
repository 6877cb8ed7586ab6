/*
 * Downloads nothing: it filters the building array that GlobalState already holds. Every edit of
 * the search field reruns showBuildings, which clears and refills _shownBuildings and the adapter
 * together, so their positions stay aligned. A tap returns the chosen building's id, title,
 * latitude and longitude as extras with RESULT_OK.
 */
package at.pribefen.grazwiki;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import at.pribefen.grazwiki.JSON.Building;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the buildings that MainActivity loaded at start, narrowed to the titles that contain
 * the typed text, and returns the picked one to MainActivity (request code 20).
 */
public class SearchBuildings extends Activity
{
	/**
	 * Kept parallel to the adapter: entry i is the building whose title sits at adapter position
	 * i. Both are rebuilt together in showBuildings.
	 */
	private List<Building> _shownBuildings = new ArrayList<Building>();
	
	private ArrayAdapter<String> _adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_buildings);
		
		_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView listView = (ListView) findViewById(R.id.lv_buildings);
		listView.setAdapter(_adapter);
		listView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The position indexes the filtered list, not the full array from GlobalState.
				Building building = _shownBuildings.get(position);
				
				Intent result = new Intent();
				result.putExtra("id", building.getID());
				result.putExtra("title", building.getTitle());
				result.putExtra("latitude", building.getLatitude());
				result.putExtra("longitude", building.getLongitude());
				setResult(RESULT_OK, result);
				finish();
			}
		});
		
		EditText searchText = (EditText) findViewById(R.id.et_search);
		searchText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				showBuildings(s.toString());
			}
		});
		
		// The empty search matches every title, so the screen opens with all loaded buildings
		// listed.
		showBuildings("");
	}
	
	private void showBuildings(String text)
	{
		GlobalState gs = (GlobalState) getApplication();
		Building[] allBuildings = gs.getAllBuildings();
		// Both sides are lower-cased, so matching ignores case. For example, "dom" matches "Grazer
		// Dom, Burggasse 3".
		String search = text.toLowerCase();
		
		_shownBuildings.clear();
		_adapter.clear();
		
		// Null when the start download failed, which leaves both lists empty.
		if (allBuildings != null)
		{
			for (Building building : allBuildings)
			{
				if (building.getTitle().toLowerCase().contains(search))
				{
					_shownBuildings.add(building);
					_adapter.add(building.getTitle());
				}
			}
		}
	}
}
