package com.myapp.Cute.Teddy.Bear.Wallpaper;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application; keeps its context for code that has none of its own.
 */
public class AndromoApplication extends Application
{
	private static Context appContext;

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Set in onCreate, so getAppContext() gives null until the Application is created.
		appContext = getApplicationContext();
	}

	public static Context getAppContext()
	{
		return appContext;
	}
}
