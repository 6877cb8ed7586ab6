/*
 * Fetches every building from RestService in the background and reports the array, or null on
 * failure, to downloadAllBuildingsCompleted.
 */
package at.pribefen.grazwiki.JSON;

public class DownloadAllBuildings extends DownloadTask<Void, Building[]>
{
	@Override
	protected Building[] download(RestService service, Void[] params) throws Exception
	{
		return service.getAllBuildings();
	}
	
	@Override
	protected void completed(DownloadEvents listener, Building[] result)
	{
		listener.downloadAllBuildingsCompleted(result);
	}
}
