package at.pribefen.grazwiki.JSON;

import android.util.JsonReader;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each call blocks on an HTTP request and maps the reply with Jackson. Run these off the main
 * thread, because Android refuses network access there.
 */
public class RestService
{
	static InputStream is = null;
	
	static JSONObject jObj = null;
	
	static String json = "";
	
	static JsonReader reader = null;
	
	public Building[] getAllBuildings() throws JsonParseException, JsonMappingException, IOException, JSONException
	{
		String jSonFile =
				readJsonFromUrl("http://www.cityguide-service.example/communication/jsonService.php?action=getAllBuildings");
		
		// Create a new Jackson ObjectMapper to trasform the JSON File it a Java-
		// Object
		ObjectMapper mapper = new ObjectMapper();
		
		// Transform the read JSON file to an Building Array
		Building[] myBuildings = mapper.readValue(jSonFile, Building[].class);
		
		// Return the Building Array
		return myBuildings;
	}

	/**
	 * Same mapping as getAllBuildings, but from JSON already in memory and without a network call.
	 */
	public Building[] getAllBuildingsFromString(String jsonString) throws JsonParseException, JsonMappingException,
			IOException, JSONException
	{
		String jSonFile = readJsonFromString(jsonString);
		
		// Create a new Jackson ObjectMapper to trasform the JSON File it a Java-
		// Object
		ObjectMapper mapper = new ObjectMapper();
		
		// Transform the read JSON file to an Building Array
		Building[] myBuildings = mapper.readValue(jSonFile, Building[].class);
		
		// Return the Building Array
		return myBuildings;
	}
	
	public Building[] getAllBuildingsOfCategory(String category) throws IOException, JSONException
	{
		// The category is URL-encoded as UTF-8 so that spaces and umlauts survive in the query,
		// e.g. "A B" becomes "A+B".
		String jSonFile =
				readJsonFromUrl("http://www.cityguide-service.example/communication/jsonService.php?action=getBuildingsOfCategory&category="
						+ URLEncoder.encode(category, "UTF-8"));
		
		// Create a new Jackson ObjectMapper to trasform the JSON File it a Java-
		// Object
		ObjectMapper mapper = new ObjectMapper();
		
		// Transform the read JSON file to an Building Array
		Building[] myBuildings = mapper.readValue(jSonFile, Building[].class);
		
		// Return the Building Array
		return myBuildings;
	}
	
	public Category[] getAllCategories() throws IOException, JSONException
	{
		String jSonFile =
				readJsonFromUrl("http://www.cityguide-service.example/communication/jsonService.php?action=getAllCategories");
		
		// Create a new Jackson ObjectMapper to trasform the JSON File it a Java-
		// Object
		ObjectMapper mapper = new ObjectMapper();
		
		// Transform the read JSON file to an Category Array
		Category[] mycategories = mapper.readValue(jSonFile, Category[].class);
		
		// Return the Category Array
		return mycategories;
	}
	
	public Building[] getBuildingsOfRegion(double minLatitude, double maxLatitude, double minLongitude, double maxLongitude)
			throws JsonParseException, JsonMappingException, IOException
	{
		
		// Double.toString always writes a dot as the decimal separator whatever the locale, so
		// 47.07 is sent as "47.07".
		StringBuilder buildUrl = new StringBuilder();
		buildUrl.append("http://www.cityguide-service.example/communication/jsonService.php?action=getBuildingsOfRegion");
		buildUrl.append("&min_lat=");
		buildUrl.append(minLatitude);
		buildUrl.append("&max_lat=");
		buildUrl.append(maxLatitude);
		buildUrl.append("&min_long=");
		buildUrl.append(minLongitude);
		buildUrl.append("&max_long=");
		buildUrl.append(maxLongitude);
		
		try
		{
			String jSonFile = readJsonFromUrl(buildUrl.toString());
			
			// Create a new Jackson ObjectMapper to transform the JSON File it a Java-
			// Object
			ObjectMapper mapper = new ObjectMapper();
			
			return mapper.readValue(jSonFile, Building[].class);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		// Reached on any IOException, which includes Jackson's parse and mapping errors. Unlike
		// the other calls, callers get null here instead of an exception.
		return null;
	}
	
	public BuildingDescription[] getBuildingInformation(int buildingID) throws JsonMappingException, IOException,
			JSONException
	{
		// execute rest call
		String jSonFile =
				readJsonFromUrl("http://www.cityguide-service.example/communication/jsonService.php?action=getBuildingInformation&bid="
						+ buildingID);
		
		// Create a new Jackson ObjectMapper to transform the JSON File it a Java-
		// Object
		ObjectMapper mapper = new ObjectMapper();
		
		// Transform the read JSON file to an BuildingDescription Array
		BuildingDescription[] myBuildings = mapper.readValue(jSonFile, BuildingDescription[].class);
		
		// Return the BuildingDescription Array
		return myBuildings;
	}
	
	public Route[] getAllRoutes() throws JsonMappingException, IOException, JSONException
	{
		// execute rest call
		String jSonFile =
				readJsonFromUrl("http://www.cityguide-service.example/communication/jsonService.php?action=getAllRoutes");
		
		// Create a new Jackson ObjectMapper to transform the JSON File it a Java-
		// Object
		ObjectMapper mapper = new ObjectMapper();
		
		// Transform the read JSON file to an Route Array
		Route[] myRouteArray = mapper.readValue(jSonFile, Route[].class);
		
		// Return the Route Array
		
		return myRouteArray;
	}
	
	/**
	 * The reply is a single object, not an array as in the other calls.
	 */
	public RouteInformation getRouteInformation(int routeID) throws JsonMappingException, IOException, JSONException
	{
		// execute rest call
		String jSonFile =
				readJsonFromUrl("http://www.cityguide-service.example/communication/jsonService.php?action=getRouteInformation&rid="
						+ routeID);
		
		// Create a new Jackson ObjectMapper to trasform the JSON File it a Java-
		// Object
		ObjectMapper mapper = new ObjectMapper();
		
		// Transform the read JSON file to a RouteInformation object
		RouteInformation myRoutes = mapper.readValue(jSonFile, RouteInformation.class);
		
		return myRoutes;
	}
	
	/**
	 * Reads one char at a time until read returns -1. Callers pass a BufferedReader, so this does
	 * not hit the source for every char. The int-to-char cast loses nothing, and surrogate pairs
	 * pass through as two chars. Empty input yields an empty string, which Jackson then rejects.
	 */
	private String readAll(Reader rd) throws IOException
	{
		StringBuilder sb = new StringBuilder();
		
		int cp;
		while ((cp = rd.read()) != -1)
			sb.append((char) cp);
		
		return sb.toString();
	}

	/**
	 * The body is always decoded as UTF-8, whatever charset the server declares. The stream is
	 * closed in finally even when reading fails.
	 */
	public String readJsonFromUrl(String url) throws IOException, JSONException
	{
		InputStream is = new URL(url).openStream();
		try
		{
			BufferedReader rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
			String jsonText = readAll(rd);
			
			return jsonText;
		}
		finally
		{
			is.close();
		}
	}

	/**
	 * Returns text equal to jsonString, so the rest of the code can treat it like a downloaded
	 * reply.
	 */
	public String readJsonFromString(String jsonString) throws IOException, JSONException
	{
		BufferedReader br = new BufferedReader(new StringReader(jsonString));
		String jsonText = readAll(br);
		
		return jsonText;
	}
}
