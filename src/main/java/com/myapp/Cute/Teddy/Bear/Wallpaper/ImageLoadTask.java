package com.myapp.Cute.Teddy.Bear.Wallpaper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset image off the main thread, keeps it in the ImageCache, and shows it in the
 * view while the view's tag still names that asset (a recycled view expects another one).
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable>
{
	private final ImageView view;
	private final String location;
	private final Context context;
	private final int width;

	public ImageLoadTask(ImageView view, String location)
	{
		this.view = view;
		this.location = location;
		context = view.getContext().getApplicationContext();
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Width is 0 without layout params and negative for MATCH_PARENT or WRAP_CONTENT; each of
		// these decodes at full size.
		width = (params != null) ? params.width : 0;
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params)
	{
		Resources resources = context.getResources();
		try
		{
			// Decoded at the largest halving that still covers the view's width.
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the size into outWidth; decode() opens the asset again for
			// the second.
			options.inJustDecodeBounds = true;
			decode(options);
			options.inJustDecodeBounds = false;
			options.inSampleSize = 1;
			// A 1600 px photo in a 300 px cell: 800 and 400 still cover 300, 200 does not, so
			// inSampleSize is 4 and the bitmap 400 px wide.
			while (width > 0 && options.outWidth / (options.inSampleSize * 2) >= width)
				options.inSampleSize *= 2;

			Bitmap bitmap = decode(options);
			if (bitmap == null)
				return null;
			BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
			// Only a decoded image is cached, so a failure is tried again on the next miss.
			ImageCache.getInstance(context).put(location, drawable);
			return drawable;
		}
		catch (IOException ex)
		{
			return null;
		}
	}

	private Bitmap decode(BitmapFactory.Options options) throws IOException
	{
		InputStream in = context.getAssets().open(location);
		try
		{
			return BitmapFactory.decodeStream(in, null, options);
		}
		finally
		{
			in.close();
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable)
	{
		// Clearing the tag keeps a second task for the same asset from setting the view again.
		if (drawable != null && location.equals(view.getTag()))
		{
			view.setImageDrawable(drawable);
			view.setTag(null);
		}
	}
}
