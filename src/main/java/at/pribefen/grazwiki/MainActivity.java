/*
 * Shows a map, starts two asynchronous downloads at launch (all buildings and all categories) and
 * reacts to their results through the DownloadEvents callbacks. Once both have reported, in either
 * order, initializeDataAfterStart dismisses the progress dialog and sets up annotations, intents
 * and routing. After that, building markers are drawn for one of four sources: the visible map
 * region, a chosen category, a single search result, or a downloaded route. Map moves and zooms
 * reload the region only while no category filter and no route or search view is active. A button
 * added below the map leaves the route or search view and restores the previous one.
 */
package at.pribefen.grazwiki;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import at.pribefen.grazwiki.JSON.Building;
import at.pribefen.grazwiki.JSON.BuildingDescription;
import at.pribefen.grazwiki.JSON.Category;
import at.pribefen.grazwiki.JSON.DownloadAllBuildings;
import at.pribefen.grazwiki.JSON.DownloadAllCategories;
import at.pribefen.grazwiki.JSON.DownloadBuildingsOfCategory;
import at.pribefen.grazwiki.JSON.DownloadBuildingsOfRegion;
import at.pribefen.grazwiki.JSON.DownloadEvents;
import at.pribefen.grazwiki.JSON.DownloadRouteInformation;
import at.pribefen.grazwiki.JSON.Route;
import at.pribefen.grazwiki.JSON.RouteInformation;
import at.pribefen.grazwiki.JSON.RouteLine;

import com.mapquest.android.maps.AnnotationView;
import com.mapquest.android.maps.DefaultItemizedOverlay;
import com.mapquest.android.maps.GeoPoint;
import com.mapquest.android.maps.LineOverlay;
import com.mapquest.android.maps.MapActivity;
import com.mapquest.android.maps.MapView;
import com.mapquest.android.maps.MapView.MapViewEventListener;
import com.mapquest.android.maps.MyLocationOverlay;
import com.mapquest.android.maps.Overlay;
import com.mapquest.android.maps.Overlay.OverlayTapListener;
import com.mapquest.android.maps.OverlayItem;
import com.mapquest.android.maps.RouteManager;
import com.mapquest.android.maps.RouteManager.RouteCallback;
import com.mapquest.android.maps.RouteResponse;
import com.mapquest.android.maps.ServiceResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own map event listener, download callback receiver and click listener for the leave
 * button, so all these entry points share the fields below.
 */
public class MainActivity extends MapActivity implements MapViewEventListener, DownloadEvents, OnClickListener{
	
	private final static int MENU_CATEGORY = 0;
	/**
	 * On API level 11 and up the options menu is created before the categories arrive, so
	 * fillCategoriesMenu adds them later; below it, onCreateOptionsMenu adds them from
	 * _categories.
	 */
	private static final int API_LEVEL_ANDROID_3_0 = 11;
	
	private MapView _map;
	private AnnotationView _annotation;
	private GeoPoint _geoPointGraz;
	private MyLocationOverlay _myLocationOverlay;
	private Intent _intentSearch;
	private Intent _intentRouteSelection;

	/**
	 * Guards setupMap so the map is looked up and configured only once per activity instance.
	 */
	private boolean _mapWasCreated = false;
	/**
	 * Whether the user switched location tracking on; onResume and onPause only touch the location
	 * overlay while this is true.
	 */
	private boolean _isLocating;
	private Button _btnRoute;
	/**
	 * True while a route or a single search result is shown. It blocks region downloads and
	 * decides whether the leave button must be added or only relabelled.
	 */
	private boolean _isShowingRoute = false;
	/**
	 * Kept from onCreateOptionsMenu; item 0's submenu holds the category entries. It is null until
	 * the framework has created the menu.
	 */
	private Menu _menu;
	private RouteManager routeManager;
	/**
	 * ID of the route on screen, or -1 after a search result, so that
	 * downloadRouteInformationCompleted can skip redrawing the same route.
	 */
	private int _currentRouteID;
	/**
	 * Route polyline drawn by showLineOverlay; removeAllOverlayItems takes it off the map again.
	 */
	LineOverlay _lineOverlay = null;
	private ProgressDialog _progressDialog;
	/**
	 * These two flags let whichever startup download finishes second trigger
	 * initializeDataAfterStart.
	 */
	private boolean _isAllBuildingsLoaded = false;
	private boolean _isAllCategoriesLoaded = false;
	private boolean _isCategoryFilterActive = false;
	/**
	 * Last category requested, reloaded when the leave button is pressed while a category filter
	 * is active.
	 */
	private String _currentCategory = null;
	/**
	 * Cached so onCreateOptionsMenu can build the category entries on devices below API level 11.
	 */
	private Category[] _categories;

	
	    /**
	     * The map and the location overlay are set up before the downloads start because the
	     * download callbacks draw on _map.
	     */
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_main);
	        _geoPointGraz = null;
	        _isLocating = false;
	        
	        // A single button is created once and reused. showRemoveButton adds it below the map
	        // and onClick removes it.
	        _btnRoute = new Button(this);
	        _btnRoute.setText("Route verlassen");
	        _btnRoute.setOnClickListener(this);
	        
	        //DISPLAYMETRICS SPEICHERN
	        DisplayMetrics metrics = new DisplayMetrics();
	        // The display metrics are stored on the application object so code outside this
	        // activity can read them through GlobalState.
	        getWindowManager().getDefaultDisplay().getMetrics(metrics);
	        
	        GlobalState gs = (GlobalState) getApplication();
	        gs.setDisplayMetrics(metrics);

	      
	        
	        setupMap();
	        setupMyLocation();

	        // Not cancellable (last argument false). It is dismissed only in
	        // initializeDataAfterStart, after both startup downloads have reported.
	        _progressDialog = ProgressDialog.show(this, "Lade Daten...", "Bitte warten bis Daten fertig geladen sind.", false, false);
	        
	        // Both downloads run independently. Their completion callbacks set a flag each and
	        // check the other's flag.
	        try {
				DownloadAllBuildings downloadBuildingsAll = new DownloadAllBuildings();
				downloadBuildingsAll.addListener(this);
				downloadBuildingsAll.execute();
				
				DownloadAllCategories downloadCategories = new DownloadAllCategories();
				downloadCategories.addListener(this);
				downloadCategories.execute();
				

			} catch (Exception e) {
				e.printStackTrace();
			}
	        
	     }
	     
	     @Override
		
	     protected void onDestroy() {
	    	super.onDestroy();
	     	_map.destroy();
	     	_geoPointGraz = null;
	     	
	     	// Ends the whole process after the map has been released.
	     	System.exit(0);
	     }
	     
	     /**
	      * Left empty, so the back key does nothing on this screen.
	      */
	     public void onBackPressed() {
	     }
	     
	     
	     /**
	      * Adds a checked "Kein Kategorienfilter" entry followed by one checkable entry per
	      * category title. Any exception here, such as _menu still being null, is caught and only
	      * logged, which leaves the menu unfilled.
	      */
	     private void fillCategoriesMenu(Category[] categories){
	    		try
	    		{
	    			if (Build.VERSION.SDK_INT >= API_LEVEL_ANDROID_3_0) {
		    			MenuItem subItem = _menu.getItem(0).getSubMenu().add("Kein Kategorienfilter");
		    			subItem.setCheckable(true);
		    			subItem.setChecked(true);
	    			
		            	if(categories != null){
		            		for(int i = 0; i< categories.length;i++){
		        	    		_menu.getItem(0).getSubMenu().add(categories[i].getCategory()).setCheckable(true);
		        	    	}
		        		}
		    		}
			    		
	    		}catch(Exception e){
	    			Log.v("huh","huh");
	    		}
	    }
		    
	    /**
	     * Keeps the menu for later use. On devices below API level 11 it also adds the category
	     * entries straight from _categories, which is null (no category entries) if the download
	     * has not finished.
	     */
	    public boolean onCreateOptionsMenu(Menu menu) {
	        _menu = menu;
	        getMenuInflater().inflate(R.menu.main, menu);
	        if (Build.VERSION.SDK_INT < API_LEVEL_ANDROID_3_0) {
	        	MenuItem subItem = _menu.getItem(0).getSubMenu().add("Kein Kategorienfilter");
	        	subItem.setCheckable(true);
	        	subItem.setChecked(true);
	    		
	        	if(_categories != null){
	        		for(int i = 0; i< _categories.length;i++){
	    	    		_menu.getItem(0).getSubMenu().add(_categories[i].getCategory()).setCheckable(true);
	    	    	}
	    		}
	    		}
	        super.onCreateOptionsMenu(menu);
	        return true;
	    }
	    
	    public boolean onOptionsItemSelected(MenuItem item) {
	    	boolean handled = true;
	    	int itemID = item.getItemId();
	    	
	    	
	    	
	    	switch (itemID) {
	    		// category sub-menu items are added without an id, so they all report 0
	    		case MENU_CATEGORY:
	    			// Unchecks every submenu entry before checking the tapped one, so at most one
	    			// filter option shows as selected.
	    			for(int i=0; i < _menu.getItem(0).getSubMenu().size(); i++){
	    			    _menu.getItem(0).getSubMenu().getItem(i).setChecked(false);
	    			}
	    			item.setChecked(true);
	    			
	    			//NO Filter Categories
	    			if(item.getTitle().toString().equals("Kein Kategorienfilter")){
	    				_isCategoryFilterActive = false;
	    				// Only reloads if no route or search result is shown, because
	    				// downloadBuildingsForRegion checks _isShowingRoute.
	    				downloadBuildingsForRegion(_map);
	    			}
	    			//SET FILTER CATEGORIES
	    			else{
	    				_isCategoryFilterActive = true;
	    				downloadBuildingsOfCategory(item.getTitle().toString());
	    			}
	            break;
	    		case MENU_CATEGORY + 5:
	    			Toast.makeText(_map.getContext(), "fünf", Toast.LENGTH_SHORT).show();
	    			break;
	    		case R.id.mn_submenu_search:
	    			
	    			// Search and route selection both need the network. Without it only a toast is
	    			// shown and no screen opens.
	    			if(!isNetworkAvailable()){
		        	Toast.makeText(_map.getContext(), "Info: Es besteht keine Verbindung zum Internet!", Toast.LENGTH_SHORT).show();
		    		}
		    		else{
		    			_intentSearch.putExtra("dummy", 1234);  
		                // Request code 20 is handled as a search result in onActivityResult.
		                this.startActivityForResult(_intentSearch, 20);
		    		}
	    		break;
	    		case R.id.mn_submenu_route:
	    			if(!isNetworkAvailable()){
			        	Toast.makeText(_map.getContext(), "Info: Es besteht keine Verbindung zum Internet!", Toast.LENGTH_SHORT).show();
			    	}
	    			else{
		    			_intentRouteSelection.putExtra("dummy", 1234);  
		                // Request code 10 is handled as a route selection in onActivityResult.
		                this.startActivityForResult(_intentRouteSelection, 10);
	    			}
	    		break;
	    		case R.id.mn_submenu_locate:
	    			toggleLocating();
	    		break;
	    		case R.id.mn_submenu_info:
	    			
	    			Intent intentImpressum = new Intent(this, ImpressumActivity.class);
	                this.startActivity(intentImpressum);
	    		break;
	    		default:
		    			handled = super.onOptionsItemSelected(item);
		    			break;
	    		}
	    	
	    	return handled;
	    }
	    
	    @Override
	 	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	 		
	 	    // Results with any code other than 10 or 20, or any result code other than RESULT_OK,
	 	    // are ignored.
	 	    switch(requestCode) { 
	 	    	case 10: //ROUTING
		 	    	if (resultCode == RESULT_OK) {
		 	    		Bundle extras = data.getExtras();
		 	    		
		 	    		if(extras != null){
		 	    		
			 	    		// The route ID arrives as a string extra. A non-numeric value makes
			 	    		// parseInt throw NumberFormatException.
			 	    		int routeID = Integer.parseInt(extras.getString("routeID"));
			 				downloadRoute(routeID);
		 	    		}
	 				}
	 	    	break;
	 	    	case 20: //SUCHE
	 	    		if (resultCode == RESULT_OK) {
	 	    			Bundle extras = data.getExtras();
	 	
		 	    		if(extras != null){
			 	    		// Rebuilds a single Building from the extras, so the map shows only
			 	    		// the search hit.
			 	    		int id = extras.getInt("id");
			 				String title = extras.getString("title");
			 				double longitude = extras.getDouble("longitude");
			 				double latitude = extras.getDouble("latitude");
			 				
			 				Building building = new Building();
			 				building.setID(id);
			 				building.setLatitude(latitude);
			 				building.setLongitude(longitude);
			 				building.setTitle(title);
			 				
			 				Building[] buildingArray = {building};
			 				
			 				//Show remove button and set button text
			 				if(!_isShowingRoute) {
			 					showRemoveButton("Alle Gebäude anzeigen");
			 				}else {
			 					setRemoveButtonText("Alle Gebäude anzeigen");
			 				}
			 				
			 				// Treating the search result like a route stops map moves from
			 				// replacing its marker. Resetting the route ID makes a later route
			 				// download redraw unless its ID is also -1.
			 				_isShowingRoute = true;
			 				_currentRouteID = -1;
			 				
			 				addOverlaysWithBuildingArray(buildingArray);
							
							GeoPoint tCenter = new GeoPoint(latitude, longitude);
							_map.getController().setCenter(tCenter);
		 	    		}
	 				}
	 	    	break;
	    	} 
	 	    
	 	    	
	   }
	    
	    
	    /**
	     * Only starts the download; the result arrives in downloadRouteInformationCompleted. It
	     * returns true in every case.
	     */
	    public boolean downloadRoute(int routeID){
	    	DownloadRouteInformation downloadRouteInfo = new DownloadRouteInformation();
	    	downloadRouteInfo.addListener(this);
	    	downloadRouteInfo.execute(routeID);
	    	
	    	return true;
	    }
	    

		/**
		 * Asks routeManager for a route between two fixed coordinate strings. routeManager and its
		 * error callback exist only after initializeDataAfterStart has run.
		 */
		public boolean createRoute(){
			
			routeManager.createRoute("40.07546,-76.329999", "41.07546,-76.329999");
			
			return true;
		}
		
		
		 /**
		  * Replaces every marker overlay (and the route line) with one new overlay holding a
		  * marker per building, then redraws the map.
		  */
		 private void addOverlaysWithBuildingArray(Building[] buildings){
	        
	        Drawable icon = getResources().getDrawable(R.drawable.location_marker);
	        Drawable icon_red = getResources().getDrawable(R.drawable.location_marker_red);
	        // Bounds centre the marker horizontally and put its bottom on the point. For a 32×48
	        // icon this gives (-16, -48, 16, 0).
	        icon_red.setBounds(0 - icon.getIntrinsicWidth() / 2, 0 - icon.getIntrinsicHeight(), icon.getIntrinsicWidth() / 2, 0);
	        //Overlay	
	        final DefaultItemizedOverlay poiOverlay = new DefaultItemizedOverlay(icon);
	        
	        // Clears old markers first, so each call leaves exactly one building overlay on the
	        // map.
	        removeAllOverlayItems();
	        
	        for(int i = 0; i < buildings.length; i++){
	        	
	        	Log.d("Adresse",buildings[i].getTitle());
	        	
        		double longitude = buildings[i].getLongitude();
	        	double latitude = buildings[i].getLatitude();
	        	// The overlay title is the building title. The annotation click handler later
	        	// matches it against the titles in GlobalState to find the building ID.
	        	OverlayItem buildingOverlay = new OverlayItem(new GeoPoint(latitude, longitude), buildings[i].getTitle(), null);
	        	poiOverlay.addItem(buildingOverlay);
	        }
	        
	        //Tap Listener
	        poiOverlay.setTapListener(new OverlayTapListener() {
				@Override
				public void onTap(GeoPoint pt, MapView mapView) {
					int lastTouchedIndex = poiOverlay.getLastFocusedIndex();
		            if(lastTouchedIndex > -1) {
		                OverlayItem tapped = poiOverlay.getItem(lastTouchedIndex);
		                _annotation.showAnnotationView(tapped);
		            }
				}
	        });
	        
	        _map.getOverlays().add(poiOverlay);
	        _map.invalidate();
	        
		 }
		 
		 /**
		  * Same marker drawing as for buildings, but for the route's addresses. The map is then
		  * centred on the last address in the array.
		  */
		 private void addOverlaysWithRouteInformationArray(RouteInformation routeInformation){
		        
		        Drawable icon = getResources().getDrawable(R.drawable.location_marker);
		        //Overlay	
		        final DefaultItemizedOverlay poiOverlay = new DefaultItemizedOverlay(icon);
		        
		        removeAllOverlayItems();
		        GeoPoint tCenter = null;
		        for(int i = 0; i < routeInformation.getRouteAddress().length; i++){
		        	
		        	Log.d("Adresse",routeInformation.getRouteAddress()[i].getTitle());
		        	
	        		double longitude = routeInformation.getRouteAddress()[i].getLongitude();
		        	double latitude = routeInformation.getRouteAddress()[i].getLatitude();
		        	
		        	tCenter = new GeoPoint(latitude, longitude);
		        	
		        	OverlayItem buildingOverlay = new OverlayItem(new GeoPoint(latitude, longitude), routeInformation.getRouteAddress()[i].getTitle(), null);
		        	poiOverlay.addItem(buildingOverlay);
		        }
		        
		        //Tap Listener
		        poiOverlay.setTapListener(new OverlayTapListener() {
					@Override
					public void onTap(GeoPoint pt, MapView mapView) {
						int lastTouchedIndex = poiOverlay.getLastFocusedIndex();
			            if(lastTouchedIndex > -1) {
			                OverlayItem tapped = poiOverlay.getItem(lastTouchedIndex);
			                _annotation.showAnnotationView(tapped);
			            }
					}
		        });
		        
		        // Adds the leave button on the first route shown; later routes only relabel it.
		        if(!_isShowingRoute) {
		        	showRemoveButton("Route verlassen");
		        }else {
		        	setRemoveButtonText("Route verlasen");
		        }
			    
		        _isShowingRoute = true;
		        _map.getOverlays().add(poiOverlay);
		        _map.invalidate();
		        _map.getController().setCenter(tCenter);
		        
			 }

		public void setRemoveButtonText(String buttonText) {
			_btnRoute.setText(buttonText);
    	}
		
		/**
		 * While a category filter is active, the label always reads "Zur Kategorieansicht
		 * wechseln", because leaving then returns to the category view.
		 */
		public void showRemoveButton(String buttonText) {
			
			if(_isCategoryFilterActive){
				buttonText = "Zur Kategorieansicht wechseln";
			}
			
			Rect rectgle= new Rect();
			Window window= getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
			
			View content = getWindow().findViewById(android.R.id.content);
	    	// The map layout gets the content height minus 70 pixels. For content 1200 px high the
	    	// map becomes 1130 px, and the button takes the rest.
	    	int contentHeight = content.getHeight();
	    	
	    	// shrink the map to leave room for the button below it
	    	ViewGroup.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, contentHeight - 70);
	        
	        LinearLayout llmap = (LinearLayout)findViewById(R.id.map_layout);
	        llmap.setLayoutParams(param);
	        
	    	LinearLayout ll = (LinearLayout)findViewById(R.id.buttonlayout);
	        

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ); 
            
            _btnRoute.setText(buttonText);
        	
            // Adding a view that already has a parent throws IllegalStateException. Callers
            // therefore call this only while _isShowingRoute is false.
            ll.addView(_btnRoute, lp);
    	}
		
		private void showLineOverlay(RouteInformation routeInformation){
			// Semi-transparent blue (alpha 100 of 255) rounded 5-pixel stroke for the route path.
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		    paint.setColor(Color.BLUE);
		    paint.setAlpha(100);
		    paint.setStyle(Paint.Style.STROKE);
		    paint.setStrokeJoin(Paint.Join.ROUND);
		    paint.setStrokeCap(Paint.Cap.ROUND);
		    paint.setStrokeWidth(5);
		    
		    RouteLine[] routeLine = routeInformation.getRouteLine();
		    
		    List<GeoPoint> routeData = new ArrayList<GeoPoint>();
		    // One GeoPoint per RouteLine entry, in array order, so the line follows the points as
		    // delivered.
		    for(int i = 0; i < routeLine.length; i++){
		    	routeData.add(new GeoPoint(routeLine[i].getLatitude(), routeLine[i].getLongitude()));
		    }
		    
		    _lineOverlay = new LineOverlay(paint);
		    _lineOverlay.setKey("routeline");
		    _lineOverlay.setData(routeData);
		    
		    _map.getOverlays().add(_lineOverlay);
		    _map.invalidate();
			
		}
	    


	    

		@Override
		public boolean isRouteDisplayed() {
			return false;
		}

		@Override
		public void longTouch(MapView mapView) {
			
		}

		@Override
		public void mapLoaded(MapView mapView) {
			
		}

		@Override
		public void move(MapView mapView) {
			
		}

		@Override
		public void moveEnd(MapView mapView) {
			// Each pan or zoom triggers a fresh region download, which downloadBuildingsForRegion
			// skips while a filter or route is active.
			downloadBuildingsForRegion(_map);
		}

		@Override
		public void moveStart(MapView mapView) {
		}

		@Override
		public void touch(MapView mapView) {
			_annotation.hide();
		}

		@Override
		public void zoomEnd(MapView mapView) {
			downloadBuildingsForRegion(_map);
		}

		@Override
		public void zoomStart(MapView mapView) {
		}

		@Override
		public void downloadBuildingsOfRegionCompleted(Building[] buildingsInRegion) {
			
			// A null result leaves the current markers untouched. The toast tells the user when
			// the network is down.
			if(buildingsInRegion != null){
				addOverlaysWithBuildingArray(buildingsInRegion);
			}
			
			if(!isNetworkAvailable()){
	        	Toast.makeText(_map.getContext(), "Info: Es besteht keine Verbindung zum Internet!", Toast.LENGTH_SHORT).show();
	    	}
			
		}
		
		@Override
		public void downloadAllBuildingsCompleted(Building[] allBuildings) {
			
			
			
			try {
				// The flag is set and the buildings are stored before the categories flag is
				// checked. This ensures the annotation lookup finds them once initialization runs.
				_isAllBuildingsLoaded = true;
				
				GlobalState gs = (GlobalState) getApplication();
		        gs.setAllBuildings(allBuildings);
				
				if(_isAllCategoriesLoaded){
					initializeDataAfterStart();
				}

			} catch (Exception e) {
				Log.d("EXCEPTION",e.getMessage());
			}
			
		}

		@Override
		public void downloadBuildingInformationCompleted(
				int buildingID, BuildingDescription[] buildingDescriptions) {
			
		}



		
		/**
		 * Runs once both startup downloads have reported. It creates the intents that the search
		 * and route menu items use, so those items need this to have run first.
		 */
		private void initializeDataAfterStart(){
			
			_progressDialog.dismiss();
			
			_intentSearch = new Intent(this,SearchBuildings.class);
			_intentRouteSelection = new Intent(this, RouteSelection.class);
			
	        //Annotation
	        _annotation = new AnnotationView(_map);
	        // A tap on the annotation opens the detail screen for the building whose title equals
	        // the tapped marker's title. Each matching building in GlobalState starts its own
	        // detail screen, so duplicate titles open several.
	        _annotation.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {	
					
					if(!isNetworkAvailable()){
			        	Toast.makeText(_map.getContext(), "Info: Es besteht keine Verbindung zum Internet!", Toast.LENGTH_SHORT).show();
			    	}
					else{
						GlobalState gs = (GlobalState) getApplication();
						Building[] tBuildings = gs.getAllBuildings();
						
						//Find ID in building array
						
						for(int i = 0; tBuildings != null && i < tBuildings.length; i++){
							if(tBuildings[i].getTitle().equals(_annotation.getOverlayItem().getTitle())){
								int id = tBuildings[i].getID();
								
								Intent intentDetail = new Intent(MainActivity.this,DetailBuildingContainer.class);
								intentDetail.putExtra("address", _annotation.getOverlayItem().getTitle());
				                intentDetail.putExtra("buildingid", id);
				                intentDetail.putExtra("index", 0);
				                
				                
				                
				                startActivityForResult(intentDetail, 2);
							}
						}
					}
				}
			});
			
			//INIT DATA
	        downloadBuildingsForRegion(_map);
	        
	        if(!isNetworkAvailable()){
	        	showNoNetworkDialog();
	    	}
	        
	        // Route requests draw on _map through routeManager. Successes need no extra handling
	        // here.
	        routeManager = new RouteManager(this);

	        routeManager.setMapView(_map);
	        routeManager.setDebug(true);
	        

	        routeManager.setRouteCallback(new RouteCallback() {

				@Override
				  public void onSuccess(RouteResponse routeResponse) {}
					
				@Override
				  public void onError(RouteResponse routeResponse) {
						// Builds a toast from the service's status code and messages so the user
						// sees why routing failed.
						ServiceResponse.Info info = routeResponse.info;
						int statusCode = info.statusCode;
						
						StringBuilder message = new StringBuilder();
						message.append("Unable to create route.\n")
								.append("Error: ")
								.append(statusCode)
								.append("\n")
								.append("Message: ")
								.append(info.messages);
						Toast.makeText(getApplicationContext(), message.toString(), Toast.LENGTH_LONG).show();
				  }
			});


	        
		}
	    
	    //SETUP (MAP)
		private void setupMap(){
			// Starts on _geoPointGraz at zoom level 18 with built-in zoom controls. Registering
			// this activity is what makes moveEnd and zoomEnd reload buildings.
			try{
		        
				if(!_mapWasCreated){
					if(_geoPointGraz == null){
						_geoPointGraz = new GeoPoint(47.070297,15.439997);
					}
					
				    _map = (MapView) findViewById(R.id.map);
			        _map.getController().setZoom(18); 
			        _map.getController().setCenter(_geoPointGraz);
			        _map.setBuiltInZoomControls(true);
			        _map.addMapViewEventListener(this);
			        
			        _mapWasCreated = true;
				}
		        
			}catch(Exception ex){
				Log.e("Exception", ex.getMessage());
			}
	    }
		
		//MyLocation
		protected void setupMyLocation() {
			// The overlay starts with location and compass disabled. It is added to the map only
			// in runOnFirstFix, after the first position is known.
			_myLocationOverlay = new MyLocationOverlay(this, _map);
			Paint paint = new Paint();
			paint.setColor(Color.RED);
			_myLocationOverlay.disableCompass();
			_myLocationOverlay.disableMyLocation();
			_myLocationOverlay.setBeaconAnimationFillPaint(paint);	
			_myLocationOverlay.runOnFirstFix(new Runnable() {
				@Override
				public void run() {
					_map.getOverlays().add(_myLocationOverlay);
					_myLocationOverlay.setFollowing(false);
				}
			});
	    }
		
		
		@Override
		protected void onResume() {
			super.onResume();
			// Restores tracking after a pause, only if the user had it switched on.
			if(_isLocating){
				_myLocationOverlay.enableMyLocation();
			}

			
		}
		
		@Override
		protected void onPause() {
			super.onPause();
			// Stops location updates while the activity is in the background, without changing
			// _isLocating, so onResume can turn them back on.
			if(_isLocating){
				_myLocationOverlay.disableMyLocation();
			}
			
		}
		
		
		
		
		/**
		 * Asks for buildings inside the visible rectangle, unless a category filter or a route or
		 * search view owns the markers.
		 */
		private void downloadBuildingsForRegion(MapView map){
			
			if(!_isCategoryFilterActive && !_isShowingRoute){
			
			        	GeoPoint center = map.getMapCenter();
			        	
			        	// The spans are divided by 1E06 to get degrees. A latitude span of 4000
			        	// gives 0.004, so a centre latitude of 47.0 yields minLat 46.998 and
			        	// maxLat 47.002.
			        	double latSpan = map.getLatitudeSpan() / 1E06;
					    double longSpan = map.getLongitudeSpan() / 1E06;
	
					    double latCenter = center.getLatitude();
					    double longCenter = center.getLongitude();
					    
					    double minLat = latCenter - latSpan/2.0;
					    double maxLat = latCenter + latSpan/2.0;
					    double minLong = longCenter - longSpan/2.0;
					    double maxLong = longCenter + longSpan/2.0;
					    
					    DownloadBuildingsOfRegion downloadBuildingsRegion = new DownloadBuildingsOfRegion();
					    downloadBuildingsRegion.addListener(this);
						downloadBuildingsRegion.execute(minLat, maxLat, minLong, maxLong);
			}				
		}
		
		private void downloadBuildingsOfCategory(String category){
			_currentCategory = category;
			DownloadBuildingsOfCategory downloadCategoryBuildings = new DownloadBuildingsOfCategory();
			downloadCategoryBuildings.addListener(this);
			downloadCategoryBuildings.execute(category);
		}
		
		/**
		 * Overlays are recognised by class simple name. Only DefaultItemizedOverlay instances are
		 * removed, so the location overlay stays on the map.
		 */
		private void removeAllOverlayItems(){
			
			List<Overlay> mapOverlays = _map.getOverlays();
			
			for(int i = 0; i< mapOverlays.size(); i++){
				
				String sClass = mapOverlays.get(i).getClass().getSimpleName();
				Log.e("sClass", sClass);
				
				if(sClass.equals("DefaultItemizedOverlay")){
					DefaultItemizedOverlay myOverlay = (DefaultItemizedOverlay)mapOverlays.get(i);
					if(myOverlay != null){
						mapOverlays.remove(i);
						_map.invalidate();
					}
				}
			}
			_annotation.hide();
			
			// The route line is removed here too, so any new marker set also clears a previous
			// route path.
			_map.getOverlays().remove(_lineOverlay);
			_map.invalidate();

		}
		
		private void toggleLocating() {
			updateLocating();
		}

		/**
		 * Tracking turns on only when checkIfLocationServicesEnabled returns true. Otherwise that
		 * method shows its dialog and tracking stays off.
		 */
		private void updateLocating() {
			if (!_isLocating) {
					if(checkIfLocationServicesEnabled()){
						_isLocating = true;
						_myLocationOverlay.enableMyLocation();
						_myLocationOverlay.setFollowing(_isLocating);
						Toast.makeText(_map.getContext(), "Lokalisieren und verfolgen: EIN", Toast.LENGTH_SHORT).show();
					}
			} else {
				_isLocating = false;
				_myLocationOverlay.disableMyLocation();
				_myLocationOverlay.setFollowing(_isLocating);
				Toast.makeText(_map.getContext(), "Lokalisieren und verfolgen: AUS", Toast.LENGTH_SHORT).show();
			}
		}
		
		private boolean isNetworkAvailable() {
			
		    ConnectivityManager connectivityManager
		          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		    // Reports true only when an active network exists and is connected. A null active
		    // network counts as offline.
		    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
		}
		
		/**
		 * Purely informational; the positive button only closes the dialog.
		 */
		private void showNoNetworkDialog(){
			
			new AlertDialog.Builder(_map.getContext())
		    .setTitle("Keine Internetverbindung")
		    .setMessage("Um diese App nutzen zu können, stellen Sie bitte eine Verbindung zum Internet her.")
		    .setPositiveButton("Weiter", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) { 
		        }
		     })
		     .show();
		}

		@Override
		public void downloadAllRoutesCompleted(Route[] routes) {
			
		}

		@Override
		public void downloadRouteInformationCompleted(int route_id, RouteInformation routeInformation) {
			// Skips redrawing when the download failed or the same route is already on screen.
			// A new ID, or no route shown at all, replaces the current overlays.
			if(routeInformation != null && (!_isShowingRoute || route_id != _currentRouteID)){
				// The ID is stored before drawing so a repeated download of this route is skipped.
				_currentRouteID = route_id;
				addOverlaysWithRouteInformationArray(routeInformation);
				showLineOverlay(routeInformation);
			}
			
		}

		@Override
		public void onClick(View v) {
	    	// Removes the leave button and gives the map its full height back.
	    	LinearLayout ll = (LinearLayout)findViewById(R.id.buttonlayout);
	        ll.removeView(_btnRoute);
	        
	        ViewGroup.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	        
	        LinearLayout llmap = (LinearLayout)findViewById(R.id.map_layout);
	        llmap.setLayoutParams(param);
	        
	        // Must be cleared before downloadBuildingsForRegion, which does nothing while a route
	        // view is active.
	        _isShowingRoute = false;
	        
	        if(_isCategoryFilterActive){
	        	downloadBuildingsOfCategory(_currentCategory);
	        }else{
	        	downloadBuildingsForRegion(_map);
	        }
		}

		@Override
		public void downloadAllCategoriesCompleted(Category[] categories) {
			try
			{
				// The categories are stored and flagged before the buildings flag is checked,
				// mirroring downloadAllBuildingsCompleted. Any exception here is swallowed without
				// logging.
				_categories = categories;
				_isAllCategoriesLoaded = true;
				
				fillCategoriesMenu(categories);
				
				if(_isAllBuildingsLoaded){
					initializeDataAfterStart();
				}
				
		        if(!isNetworkAvailable()){
		        	Toast.makeText(_map.getContext(), "Info: Es besteht keine Verbindung zum Internet!", Toast.LENGTH_SHORT).show();
		    	}
	    		
    		}catch(Exception e){
    		}
		}

		@Override
		public void downloadBuildingsOfCategoryCompleted(
				Building[] buildingsOfCategory) {
			
			// A null result leaves the current markers as they are.
			if(buildingsOfCategory != null){
				addOverlaysWithBuildingArray(buildingsOfCategory);
			}
			
			if(!isNetworkAvailable()){
	        	Toast.makeText(_map.getContext(), "Info: Es besteht keine Verbindung zum Internet!", Toast.LENGTH_SHORT).show();
	    	}
			
		}
	

		/**
		 * Returns false when both the GPS and the network provider are off, and shows a dialog
		 * whose "Ja" button opens the location settings. In all other cases it returns true.
		 */
		public boolean checkIfLocationServicesEnabled(){
	    	LocationManager lm = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE); 
			boolean result = true;
	    	
	    	if(!lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
	    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	            builder.setTitle("Fehler beim Lokalisieren");
	            builder.setMessage("Bitte aktivieren Sie die Standortdienste in den Systemeinstellungen! Wollen Sie dies jetzt tun?");
	            builder.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
			        @Override
					public void onClick(DialogInterface dialogInterface, int i) {
			        	Intent myIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS );
			            startActivity(myIntent);
			        }
	            });
	            builder.setNegativeButton("Nein", null);
	            builder.create().show();
	            
	            result = false;
	    	}
			return result;
	    	
	    }

	
}
