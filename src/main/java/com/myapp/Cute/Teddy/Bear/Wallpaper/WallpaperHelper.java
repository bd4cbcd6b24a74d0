package com.myapp.Cute.Teddy.Bear.Wallpaper;

import android.content.Context;
import android.content.Intent;

/**
 * Asks the device which of its screens can set a wallpaper.
 */
public final class WallpaperHelper
{
	/**
	 * True when an activity takes an image through the "set as" (ACTION_ATTACH_DATA) intent.
	 */
	public static boolean isSupported()
	{
		Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		// Without a type, activities that filter on image types would not match.
		intent.setType("image/*");
		return isHandled(intent);
	}

	public static boolean hasSettingsActivity()
	{
		return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	public static void openSettings(Context context)
	{
		// Throws ActivityNotFoundException when nothing handles it; hasSettingsActivity() tells
		// beforehand.
		context.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	private static boolean isHandled(Intent intent)
	{
		return intent.resolveActivity(AndromoApplication.getAppContext().getPackageManager()) != null;
	}
}
