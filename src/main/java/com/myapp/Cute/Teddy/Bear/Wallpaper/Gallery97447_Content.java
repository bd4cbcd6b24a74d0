/*
 * Detail screen that decodes one gallery photo from the app's assets and shows it full size. The
 * base onCreate first lays out the screen and sets Up from isParentReachable(). This onCreate then
 * sets the title and opens the asset named at the intent's "index_position" in the photo file-name
 * array.
 */
package com.myapp.Cute.Teddy.Bear.Wallpaper;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the photo of the gallery at the "index_position" extra.
 */
public class Gallery97447_Content
	extends AndromoActivity
{
	private static AndromoActivity.ParentHelper activityHelper = new AndromoActivity.ParentHelper();

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery97447_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Content";
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity()
	{
		return true;
	}

	@Override
	protected boolean isParentReachable()
	{
		return activityHelper.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Gallery97447_activity_title);

		// A launch without the extra shows position 0, the first photo.
		int position = getIntent().getIntExtra("index_position", 0);
		String[] fileNames = getResources().getStringArray(R.array.Gallery97447_photo_files);
		ImageView photo = findViewById(R.id.photo);
		try
		{
			InputStream in = getAssets().open("Gallery97447/gallery_0/" + fileNames[position]);
			try
			{
				photo.setImageBitmap(BitmapFactory.decodeStream(in));
			}
			finally
			{
				// Closing in finally releases the asset stream even when decoding throws.
				in.close();
			}
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.gallery97447_content);
	}
}
