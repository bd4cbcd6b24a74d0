/*
 * Starts the given intent from the given activity, adding no flags or checks.
 */
package com.myapp.Cute.Teddy.Bear.Wallpaper;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the app's screens.
 */
public final class ActivityNavigator
{
	public static void start(Activity activity, Intent intent)
	{
		activity.startActivity(intent);
	}
}
