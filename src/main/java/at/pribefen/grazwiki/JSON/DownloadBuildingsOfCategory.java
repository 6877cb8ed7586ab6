/*
 * Fetches the buildings of the category named by the first string argument and ignores any further
 * arguments. The array, or null on failure, goes to downloadBuildingsOfCategoryCompleted.
 */
package at.pribefen.grazwiki.JSON;

public class DownloadBuildingsOfCategory extends DownloadTask<String, Building[]>
{
	@Override
	protected Building[] download(RestService service, String[] params) throws Exception
	{
		return service.getAllBuildingsOfCategory(params[0]);
	}
	
	@Override
	protected void completed(DownloadEvents listener, Building[] result)
	{
		listener.downloadBuildingsOfCategoryCompleted(result);
	}
}
