/*
 * Wraps a single category name string, which is null until setCategory is called.
 */
package at.pribefen.grazwiki.JSON;

public class Category
{
	
	private String _category;
	
	public String getCategory()
	{
		return _category;
	}
	
	public void setCategory(String category)
	{
		this._category = category;
	}
	
}
