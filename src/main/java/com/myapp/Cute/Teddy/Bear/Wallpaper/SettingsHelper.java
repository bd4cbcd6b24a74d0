package com.myapp.Cute.Teddy.Bear.Wallpaper;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads the app's settings from its default SharedPreferences.
 */
public final class SettingsHelper
{
	public static int getSourceId(Context context)
	{
		// Gives 0 until a value is stored under "source_id".
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("source_id", 0);
	}
}
