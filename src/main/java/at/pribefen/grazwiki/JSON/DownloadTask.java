package at.pribefen.grazwiki.JSON;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls the RestService in the background and hands the result to the listeners on the main
 * thread. A failed call hands on null.
 */
abstract class DownloadTask<Params, Result> extends AsyncTask<Params, Void, Result>
{
	/**
	 * Every listener is called, in the order it was added.
	 */
	private List<DownloadEvents> _listeners = new ArrayList<DownloadEvents>();
	
	public void addListener(DownloadEvents listener)
	{
		_listeners.add(listener);
	}
	
	protected abstract Result download(RestService service, Params[] params) throws Exception;
	
	protected abstract void completed(DownloadEvents listener, Result result);
	
	@Override
	protected Result doInBackground(Params... params)
	{
		try
		{
			// Every task makes its own RestService.
			return download(new RestService(), params);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	@Override
	protected void onPostExecute(Result result)
	{
		for (DownloadEvents listener : _listeners)
		{
			completed(listener, result);
		}
	}
}
