/*
 * Reaches the detail screen the way a user does: tap a marker, click its bubble, then build
 * DetailBuildingContainer from the intent MainActivity started for a result. The tests cover a
 * building with a description and images, including the full-screen hand-off; a building without a
 * description; and a bubble click when the building list in GlobalState is null.
 */
package at.pribefen.grazwiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DetailBuildingContainerTest extends AppTestCase
{
	private DetailBuildingContainer openDetail(String title)
	{
		MainActivity activity = startMain();
		tapBuilding(activity, title);
		annotation(activity).performClick();
		// Using the intent MainActivity actually started means the test also checks the extras
		// MainActivity sets.
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		DetailBuildingContainer detail = Robolectric.buildActivity(DetailBuildingContainer.class, intent).setup().get();
		// The looping finishDownloads completes the building-information download and then the
		// image downloads that its callback starts.
		finishDownloads();
		return detail;
	}
	
	@Test
	public void bubbleOpensTheBuildingsDetailsAndAnImageOpensFullScreen()
	{
		DetailBuildingContainer detail = openDetail("Landhaus, Herrengasse 16");
		
		assertEquals(1, detail.getIntent().getIntExtra("buildingid", 0));
		assertEquals("Landhaus, Herrengasse 16", detail.getTitle());
		assertEquals("Landhaus", ((TextView) detail.findViewById(R.id.tv_detail_title)).getText().toString());
		assertEquals(1, ((GlobalState) detail.getApplication()).getCurrentBuildingDescription().length);
		LinearLayout layout = (LinearLayout) detail.findViewById(R.id.ll_detail);
		// The layout has two children of its own, which is all the no-description test sees. So 4
		// means both Landhaus images were added, and the last one must have a loaded drawable.
		assertEquals(4, layout.getChildCount());
		ImageView image = (ImageView) layout.getChildAt(3);
		assertNotNull(image.getDrawable());
		
		image.performClick();
		FullScreenImageActivity fullScreen = Robolectric.buildActivity(FullScreenImageActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		assertEquals("Landhaus, Herrengasse 16", fullScreen.getTitle());
		// The same Drawable instance must reach the full-screen view through GlobalState.
		assertSame(image.getDrawable(), ((ImageView) fullScreen.findViewById(R.id.iv_building_image_big)).getDrawable());
		assertEquals("Arkadenhof, Foto: Platzhalter, Stadtführer-Dienst",
				((TextView) fullScreen.findViewById(R.id.tv_copyright)).getText().toString());
	}
	
	@Test
	public void bubbleOpensNothingWhenAllBuildingsFailedToLoad()
	{
		MainActivity activity = startMain();
		tapBuilding(activity, "Landhaus, Herrengasse 16");
		// what a failed getAllBuildings download leaves in GlobalState
		((GlobalState) activity.getApplication()).setAllBuildings(null);
		
		annotation(activity).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
	
	@Test
	public void buildingWithoutDescriptionShowsANote()
	{
		// The service has no description for this building, so the note is shown and no image
		// views are added.
		DetailBuildingContainer detail = openDetail("Bischöfliches Palais, Bischofplatz 4");
		
		assertEquals("Zu diesem Gebäude gibt es noch keine Beschreibung.",
				((TextView) detail.findViewById(R.id.tv_detail_description)).getText().toString());
		assertEquals(2, ((LinearLayout) detail.findViewById(R.id.ll_detail)).getChildCount());
	}
}
