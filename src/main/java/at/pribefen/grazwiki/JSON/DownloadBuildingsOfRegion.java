package at.pribefen.grazwiki.JSON;

/**
 * Passes the first four Double arguments, in the given order, to getBuildingsOfRegion. Fewer
 * arguments throw inside download, and DownloadTask turns that into a null result.
 */
public class DownloadBuildingsOfRegion extends DownloadTask<Double, Building[]>
{
	@Override
	protected Building[] download(RestService service, Double[] params) throws Exception
	{
		return service.getBuildingsOfRegion(params[0], params[1], params[2], params[3]);
	}
	
	@Override
	protected void completed(DownloadEvents listener, Building[] result)
	{
		listener.downloadBuildingsOfRegionCompleted(result);
	}
}
