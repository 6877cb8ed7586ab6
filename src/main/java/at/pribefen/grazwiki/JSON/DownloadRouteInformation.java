package at.pribefen.grazwiki.JSON;

/**
 * Fetches the information for the route whose ID is the first argument. The ID is kept in a field
 * so that downloadRouteInformationCompleted receives it along with the result or null.
 */
public class DownloadRouteInformation extends DownloadTask<Integer, RouteInformation>
{
	private int _routeId;
	
	@Override
	protected RouteInformation download(RestService service, Integer[] params) throws Exception
	{
		_routeId = params[0];
		return service.getRouteInformation(_routeId);
	}
	
	@Override
	protected void completed(DownloadEvents listener, RouteInformation result)
	{
		listener.downloadRouteInformationCompleted(_routeId, result);
	}
}
