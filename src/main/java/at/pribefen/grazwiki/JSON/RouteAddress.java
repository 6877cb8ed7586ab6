/*
 * Plain data holder for one named stop on a route: a title plus latitude and longitude in decimal
 * degrees, accessed through getters and setters.
 */
package at.pribefen.grazwiki.JSON;

public class RouteAddress
{
	private String _title;
	
	private double _latitude;
	
	private double _longitude;
	
	public String getTitle()
	{
		return _title;
	}
	
	public void setTitle(String val)
	{
		_title = val;
	}
	
	public double getLatitude()
	{
		return _latitude;
	}
	
	public void setLatitude(double val)
	{
		_latitude = val;
	}
	
	public double getLongitude()
	{
		return _longitude;
	}
	
	public void setLongitude(double val)
	{
		_longitude = val;
	}
}
