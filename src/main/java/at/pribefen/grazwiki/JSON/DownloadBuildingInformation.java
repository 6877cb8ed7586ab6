/*
 * Fetches the descriptions of the building whose ID is the first execute argument. The ID is
 * remembered in a field so that the callback can report it together with the result, or with null
 * on failure.
 */
package at.pribefen.grazwiki.JSON;

public class DownloadBuildingInformation extends DownloadTask<Integer, BuildingDescription[]>
{
	private int _buildingId;
	
	@Override
	protected BuildingDescription[] download(RestService service, Integer[] params) throws Exception
	{
		_buildingId = params[0];
		return service.getBuildingInformation(_buildingId);
	}
	
	@Override
	protected void completed(DownloadEvents listener, BuildingDescription[] result)
	{
		listener.downloadBuildingInformationCompleted(_buildingId, result);
	}
}
