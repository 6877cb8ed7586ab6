/*
 * Holds app-wide values in the Application object so activities can share them without intent
 * extras: display metrics, a full-screen image drawable, the current building's descriptions, all
 * buildings and a test string. Each value is a plain field with a getter and setter, and each
 * getter returns null until its setter has run.
 */
package at.pribefen.grazwiki;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import at.pribefen.grazwiki.JSON.Building;
import at.pribefen.grazwiki.JSON.BuildingDescription;

public class GlobalState extends Application
{
	
	private DisplayMetrics _displayMetrics;
	
	private String _testMe;
	
	public void setDisplayMetrics(DisplayMetrics displayMetrics)
	{
		_displayMetrics = displayMetrics;
	}
	
	public DisplayMetrics getDisplayMetrics()
	{
		return _displayMetrics;
	}
	
	public String getTestMe()
	{
		return _testMe;
	}
	
	public void setTestMe(String val)
	{
		_testMe = val;
	}
	
	/**
	 * Read by FullScreenImageActivity in onCreate.
	 */
	private Drawable _drawableForFullScreenImage;
	
	public Drawable getDrawableForFullScreenImage()
	{
		return _drawableForFullScreenImage;
	}
	
	public void setDrawableForFullScreenImage(Drawable drawable)
	{
		_drawableForFullScreenImage = drawable;
	}
	
	/**
	 * Arrays are stored by reference, so element changes a caller makes after setting are seen by
	 * later readers.
	 */
	private BuildingDescription[] _currentBuildingDescription;
	
	public BuildingDescription[] getCurrentBuildingDescription()
	{
		return _currentBuildingDescription;
	}
	
	public void setCurrentBuildingDescription(BuildingDescription[] tCurrentBuildingInfo)
	{
		this._currentBuildingDescription = tCurrentBuildingInfo;
	}
	
	private Building[] _allBuildings;
	
	public Building[] getAllBuildings()
	{
		return _allBuildings;
	}
	
	public void setAllBuildings(Building[] _allBuildings)
	{
		this._allBuildings = _allBuildings;
	}
	
}
