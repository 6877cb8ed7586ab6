/*
 * Plain data holder for one point of a route's line: latitude and longitude in decimal degrees.
 */
package at.pribefen.grazwiki.JSON;

public class RouteLine
{
	private double _latitude;
	
	private double _longitude;
	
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
