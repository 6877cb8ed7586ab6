package at.pribefen.grazwiki;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

public class FullScreenImageActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_screen_image);
		
		Intent intent = getIntent();
		setTitle(intent.getStringExtra("address"));
		// The cast only succeeds if GlobalState is the app's Application class.
		GlobalState gs = (GlobalState) getApplication();
		
		// The drawable is read from the shared GlobalState, not from the intent, so the caller
		// must store it there before starting this activity.
		Drawable d = gs.getDrawableForFullScreenImage();
		ImageView iv = (ImageView) findViewById(R.id.iv_building_image_big);
		iv.setImageDrawable(d);
		
		TextView tv = (TextView) findViewById(R.id.tv_copyright);
		tv.setText(intent.getStringExtra("copyright"));
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}
	
}
