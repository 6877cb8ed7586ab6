/*
 * Holds one description of a building: a title, the text and the images shown beneath it.
 * DetailBuildingContainer shows one of these, picked by index.
 */
package at.pribefen.grazwiki.JSON;

public class BuildingDescription
{
	private String _title;
	
	private String _description;
	
	private BuildingImage[] _images;
	
	public String getTitle()
	{
		return _title;
	}
	
	public void setTitle(String val)
	{
		_title = val;
	}
	
	public String getDescription()
	{
		return _description;
	}
	
	public void setDescription(String val)
	{
		_description = val;
	}
	
	public BuildingImage[] getImages()
	{
		return _images;
	}
	
	public void setImages(BuildingImage[] val)
	{
		_images = val;
	}
}
