/*
 * Holds one image's name and description as a plain bean with getters and setters. Both fields are
 * null until set.
 */
package at.pribefen.grazwiki.JSON;

public class BuildingImage
{
	private String _imageName;
	
	public String getImageName()
	{
		return _imageName;
	}
	
	public String getImageDescription()
	{
		return _imageDescription;
	}
	
	public void setImageName(String val)
	{
		_imageName = val;
	}
	
	public void setImageDescription(String val)
	{
		_imageDescription = val;
	}
	
	private String _imageDescription;
}
