/*
 * Fetches every category from RestService in the background and reports the array, or null on
 * failure, to downloadAllCategoriesCompleted.
 */
package at.pribefen.grazwiki.JSON;

public class DownloadAllCategories extends DownloadTask<Void, Category[]>
{
	@Override
	protected Category[] download(RestService service, Void[] params) throws Exception
	{
		return service.getAllCategories();
	}
	
	@Override
	protected void completed(DownloadEvents listener, Category[] result)
	{
		listener.downloadAllCategoriesCompleted(result);
	}
}
