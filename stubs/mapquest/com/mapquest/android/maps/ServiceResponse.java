// Stand-in for the MapQuest Android map SDK (com.mapquest.android.maps), which no registry serves.
package com.mapquest.android.maps;

import java.util.ArrayList;
import java.util.List;

public class ServiceResponse
{
	public static class Info
	{
		public int statusCode;
		
		public List<String> messages = new ArrayList<String>();
	}
	
	public Info info = new Info();
}
