/*
 * Fetches every route from RestService in the background and passes the array, or null on failure,
 * to downloadAllRoutesCompleted.
 */
package at.pribefen.grazwiki.JSON;

public class DownloadAllRoutes extends DownloadTask<Void, Route[]>
{
	@Override
	protected Route[] download(RestService service, Void[] params) throws Exception
	{
		return service.getAllRoutes();
	}
	
	@Override
	protected void completed(DownloadEvents listener, Route[] result)
	{
		listener.downloadAllRoutesCompleted(result);
	}
}
