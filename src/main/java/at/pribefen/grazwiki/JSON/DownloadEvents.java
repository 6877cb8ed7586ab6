/*
 * Callback interface for the results of download requests, with one method for each kind of
 * request. The building and route detail results also carry the id they were requested for.
 */
package at.pribefen.grazwiki.JSON;

public interface DownloadEvents
{
	public void downloadAllCategoriesCompleted(Category[] _categories);
	
	public void downloadAllBuildingsCompleted(Building[] buildings);
	
	public void downloadAllRoutesCompleted(Route[] routes);
	
	public void downloadBuildingInformationCompleted(int buildingId, BuildingDescription[] buildingDescription);
	
	public void downloadRouteInformationCompleted(int routeId, RouteInformation routeInformation);
	
	public void downloadBuildingsOfRegionCompleted(Building[] buildings);
	
	public void downloadBuildingsOfCategoryCompleted(Building[] buildings);
}
