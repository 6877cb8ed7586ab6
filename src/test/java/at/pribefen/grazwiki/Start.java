/*
 * Starts MainActivity and prints its title, the buildings on the map and each entry of the first
 * menu item's submenu. It then draws the window's decor view into an ARGB bitmap and writes it to
 * target/start.png.
 */
package at.pribefen.grazwiki;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/** The app's start: opens the main screen against the stub service and shows what it holds. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestCase
{
	@Test
	public void start() throws Exception
	{
		MainActivity activity = startMain();
		
		System.out.println("Titel: " + activity.getTitle());
		System.out.println("Gebäude auf der Karte: " + markers(activity));
		Menu categories = shadowOf(activity).getOptionsMenu().getItem(0).getSubMenu();
		for (int i = 0; i < categories.size(); i++)
		{
			System.out.println("Kategorien-Menü: " + categories.getItem(i).getTitle());
		}
		
		View screen = activity.getWindow().getDecorView();
		// Bitmap.createBitmap throws IllegalArgumentException unless the decor view has been laid
		// out to a non-zero width and height.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and FileOutputStream throws
		// FileNotFoundException if no target folder exists there.
		OutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Bildschirmfoto: target/start.png");
	}
}
