package com.myapp.Cute.Teddy.Bear.Wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would (the manifest's launcher activity, in Robolectric), draws its
 * window into target/screen.png and prints the screen's title. Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
	/** Starts the manifest's launcher activity, as Android does. */
	static Activity launch() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		// Null when the manifest has no launcher activity, which makes the next line throw
		// NullPointerException.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup() creates, starts, resumes and shows the activity, so its window is laid out.
		return Robolectric.buildActivity(
			Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
			.setup().get();
	}

	@Test
	public void start() throws Exception
	{
		Activity activity = launch();
		// The thumbnails are decoded off the main thread; give them time to arrive.
		for (int i = 0; i < 50; i++)
		{
			// 50 rounds of 20 ms: about a second for the real background threads.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}

		View window = activity.getWindow().getDecorView();
		// Sized to the laid-out window; a zero width or height makes createBitmap throw.
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		// Relative to the working directory; FileOutputStream creates no folders, so target must
		// exist.
		File file = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(file);
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen: " + file.getAbsolutePath());
		System.out.println("Title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
	}
}
