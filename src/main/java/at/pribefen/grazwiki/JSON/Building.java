/*
 * Plain data holder for one building from the service: a numeric ID, a title, and latitude and
 * longitude in decimal degrees, accessed only through getters and setters.
 */
package at.pribefen.grazwiki.JSON;

public class Building
{
	private int _ID;
	
	private String _title;
	
	private double _latitude;
	
	private double _longitude;
	
	public int getID()
	{
		return _ID;
	}
	
	public void setID(int val)
	{
		_ID = val;
	}
	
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
