package com.myapp.Cute.Teddy.Bear.Wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: lays out the screen through setContentView(), and shows the action
 * bar, with Up to the parent screen where one can be reached.
 */
public abstract class AndromoActivity extends AppCompatActivity
{
	/**
	 * Tells whether a screen has a parent screen to go up to.
	 */
	public static class ParentHelper
	{
		/**
		 * True when a class named in the activity's parent class names, other than its own, can
		 * be loaded.
		 */
		public boolean isReachable(Activity activity, String style)
		{
			// The activity must be an AndromoActivity; any other type throws ClassCastException
			// here.
			for (String name : ((AndromoActivity) activity).getParentClassNamesArray())
			{
				// The screen's own class is skipped, so a screen never counts as its own parent.
				if (name.equals(activity.getClass().getName()))
					continue;
				try
				{
					// A name counts only if its class loads; otherwise the next name is tried.
					Class.forName(name);
					return true;
				}
				catch (ClassNotFoundException ex)
				{
				}
			}
			return false;
		}
	}

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	protected abstract void setContentView();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The subclass lays out the screen before the action bar is read below.
		setContentView();

		ActionBar actionBar = getSupportActionBar();
		// A theme without an action bar gives null, and then nothing is changed.
		if (actionBar != null)
		{
			if (isToolbarEnabled())
				actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
			else
				actionBar.hide();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home && isParentReachable())
		{
			try
			{
				// Up opens the class of the first parent name; if it cannot be loaded, the default
				// handling below runs.
				Intent intent = new Intent(this, Class.forName(getParentClassNamesArray()[0]));
				// CLEAR_TOP returns to a running parent instead of stacking a new one, and
				// finish() drops this screen.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				return true;
			}
			catch (ClassNotFoundException ex)
			{
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Called when the screen's ads are due; the screens load them here.
	 */
	public void onDelayedAdLoad()
	{
	}

	protected void setToolbarTitle(int titleId)
	{
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
			actionBar.setTitle(titleId);
	}
}
