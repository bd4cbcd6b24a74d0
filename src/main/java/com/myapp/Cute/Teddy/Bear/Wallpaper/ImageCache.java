package com.myapp.Cute.Teddy.Bear.Wallpaper;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's one cache of decoded images, by asset location.
 */
public final class ImageCache
{
	private static ImageCache instance;

	private final Map<String, BitmapDrawable> drawables = new HashMap<String, BitmapDrawable>();

	/**
	 * The first call creates the one cache; every later call returns it.
	 */
	public static synchronized ImageCache getInstance(Context context)
	{
		if (instance == null)
			instance = new ImageCache();
		return instance;
	}

	/**
	 * Returns the cached drawable for the location; when there is none, starts the task that
	 * loads it and returns null.
	 */
	public BitmapDrawable loadDrawable(String location, ImageLoadTask task)
	{
		BitmapDrawable drawable;
		// Reads and writes share this lock, as load tasks put into the map from background
		// threads.
		synchronized (drawables)
		{
			drawable = drawables.get(location);
		}
		// Every miss starts the task passed in; an AsyncTask runs only once, so each call needs a
		// new one.
		if (drawable == null)
			task.execute();
		return drawable;
	}

	void put(String location, BitmapDrawable drawable)
	{
		synchronized (drawables)
		{
			drawables.put(location, drawable);
		}
	}
}
