/*
 * Plain data holder for one route entry: its numeric ID and its display title.
 */
package at.pribefen.grazwiki.JSON;

public class Route
{
	private int _ID;
	
	private String _title;
	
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
}
