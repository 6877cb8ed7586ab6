/*
 * Takes its title from the "address" extra and starts a DownloadBuildingInformation for
 * "buildingid", with itself as the listener. When the download completes, it stores the
 * descriptions in GlobalState and fills the title and description views from the entry at "index".
 * It then adds one ImageView per image and starts a separate DownloadImage task for each. A tapped
 * image passes its Drawable through GlobalState and its address and image description as extras.
 * The other DownloadEvents callbacks do nothing, because only the building-information download is
 * registered with this activity.
 */
package at.pribefen.grazwiki;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.pribefen.grazwiki.JSON.Building;
import at.pribefen.grazwiki.JSON.BuildingDescription;
import at.pribefen.grazwiki.JSON.BuildingImage;
import at.pribefen.grazwiki.JSON.Category;
import at.pribefen.grazwiki.JSON.DownloadBuildingInformation;
import at.pribefen.grazwiki.JSON.DownloadEvents;
import at.pribefen.grazwiki.JSON.Route;
import at.pribefen.grazwiki.JSON.RouteInformation;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows the description at "index" of the building "buildingid", with its images. A tap on an
 * image shows it in FullScreenImageActivity.
 */
public class DetailBuildingContainer extends Activity implements DownloadEvents
{
	/**
	 * Kept from the intent so that DownloadImage's click handler can pass it on as the full-screen
	 * screen's "address" extra.
	 */
	private String _address;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_building_container);
		
		_address = getIntent().getStringExtra("address");
		setTitle(_address);
		
		DownloadBuildingInformation downloadInformation = new DownloadBuildingInformation();
		downloadInformation.addListener(this);
		// A missing "buildingid" extra falls back to 0. The result comes back on the main thread
		// through downloadBuildingInformationCompleted.
		downloadInformation.execute(getIntent().getIntExtra("buildingid", 0));
	}
	
	@Override
	public void downloadBuildingInformationCompleted(int buildingId, BuildingDescription[] buildingDescriptions)
	{
		GlobalState gs = (GlobalState) getApplication();
		// Stored before any checks, so a failed download (null) or an empty array also replaces
		// whatever GlobalState held before.
		gs.setCurrentBuildingDescription(buildingDescriptions);
		
		int index = getIntent().getIntExtra("index", 0);
		TextView description = (TextView) findViewById(R.id.tv_detail_description);
		
		// Null means the download failed, since DownloadTask hands on null. A length of index or
		// less covers an empty array: the service returns zero descriptions for building 3, so
		// index 0 is out of range. The title view is left unchanged in this case.
		if (buildingDescriptions == null || buildingDescriptions.length <= index)
		{
			description.setText("Zu diesem Gebäude gibt es noch keine Beschreibung.");
			return;
		}
		
		BuildingDescription buildingDescription = buildingDescriptions[index];
		((TextView) findViewById(R.id.tv_detail_title)).setText(buildingDescription.getTitle());
		description.setText(buildingDescription.getDescription());
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_detail);
		// Each view is added to the layout before its download starts, so the on-screen order
		// follows the image array whichever download finishes first.
		for (BuildingImage image : buildingDescription.getImages())
		{
			ImageView imageView = new ImageView(this);
			imageView.setAdjustViewBounds(true);
			imageView.setPadding(0, 16, 0, 0);
			layout.addView(imageView);
			new DownloadImage(imageView, image).execute();
		}
	}
	
	/** Loads one image of the service and makes it open full screen when tapped. */
	private class DownloadImage extends AsyncTask<Void, Void, Drawable>
	{
		private final ImageView _imageView;
		
		private final BuildingImage _image;
		
		DownloadImage(ImageView imageView, BuildingImage image)
		{
			_imageView = imageView;
			_image = image;
		}
		
		@Override
		protected Drawable doInBackground(Void... params)
		{
			try
			{
				InputStream is = new URL("http://www.cityguide-service.example/images/" + _image.getImageName()).openStream();
				try
				{
					// The finally block closes the stream whether decoding succeeds or throws.
					return Drawable.createFromStream(is, _image.getImageName());
				}
				finally
				{
					is.close();
				}
			}
			catch (Exception e)
			{
				// Any failure, from building the URL to decoding, is logged and turned into null,
				// which onPostExecute handles.
				e.printStackTrace();
				return null;
			}
		}
		
		@Override
		protected void onPostExecute(final Drawable drawable)
		{
			// A failed image leaves its empty view in the layout, with no drawable and no click
			// handler.
			if (drawable == null)
			{
				return;
			}
			
			_imageView.setImageDrawable(drawable);
			_imageView.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					GlobalState gs = (GlobalState) getApplication();
					// The full-screen screen receives this same Drawable instance through
					// GlobalState, not through an intent extra. The test checks this with
					// assertSame.
					gs.setDrawableForFullScreenImage(drawable);
					
					Intent intentImage = new Intent(DetailBuildingContainer.this, FullScreenImageActivity.class);
					intentImage.putExtra("address", _address);
					intentImage.putExtra("copyright", _image.getImageDescription());
					startActivity(intentImage);
				}
			});
		}
	}
	
	/**
	 * Empty: no download that reports here is started by this activity.
	 */
	@Override
	public void downloadAllCategoriesCompleted(Category[] categories)
	{
	}
	
	@Override
	public void downloadAllBuildingsCompleted(Building[] buildings)
	{
	}
	
	@Override
	public void downloadAllRoutesCompleted(Route[] routes)
	{
	}
	
	@Override
	public void downloadRouteInformationCompleted(int routeId, RouteInformation routeInformation)
	{
	}
	
	@Override
	public void downloadBuildingsOfRegionCompleted(Building[] buildings)
	{
	}
	
	@Override
	public void downloadBuildingsOfCategoryCompleted(Building[] buildings)
	{
	}
}
