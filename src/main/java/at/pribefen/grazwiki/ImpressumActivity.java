/*
 * Inflates the static imprint layout and does nothing else.
 */
package at.pribefen.grazwiki;

import android.app.Activity;
import android.os.Bundle;

public class ImpressumActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_impressum);
	}
}
