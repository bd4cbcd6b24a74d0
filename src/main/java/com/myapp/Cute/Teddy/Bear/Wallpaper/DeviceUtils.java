package com.myapp.Cute.Teddy.Bear.Wallpaper;

import android.app.WallpaperManager;
import android.os.Build;

/**
 * What the device lets this app do.
 */
public final class DeviceUtils
{
	/**
	 * True when the device has no wallpaper, or does not let this app set it.
	 */
	public static boolean isWallpaperDisabled()
	{
		// Before Android N these checks are not available, so older devices count as allowing it.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
			return false;
		WallpaperManager manager = WallpaperManager.getInstance(AndromoApplication.getAppContext());
		return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
	}
}
