/*
 * Robolectric tests for the two content providers behind sharing and saving. The asset provider
 * serves gallery photos by content URI. The FileProvider wrapper serves saved copies. The tests
 * check the share intent the gallery builds, and the columns, size, type and bytes the asset
 * provider returns for a present photo. They also check the shorter column set and the open errors
 * for a missing photo, and read a saved file back through a FileProvider URI.
 */
package com.myapp.Cute.Teddy.Bear.Wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest
{
	/**
	 * Base URI of the gallery's assets under the asset provider's authority; appending a file name
	 * gives one photo's URI.
	 */
	static final String SHARED = "content://com.myapp.Cute.Teddy.Bear.Wallpaper.provider.FileAssetProvider/Gallery97447/gallery_0/";

	Application application = RuntimeEnvironment.getApplication();
	ContentResolver resolver = application.getContentResolver();

	byte[] photo(String name) throws Exception
	{
		return application.getAssets().open("Gallery97447/gallery_0/" + name).readAllBytes();
	}

	@Test
	public void shareSendsTheProvidersUri() throws Exception
	{
		// Runs background work inline so the share intent is ready before started activities are
		// checked.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Gallery97447 activity = GalleryTest.launch();
		GalleryTest.pick(activity, 2, 1);

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		// Position 2 maps to photo_3.jpg, since file names count from 1.
		assertEquals(Uri.parse(SHARED + "photo_3.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void sharedPhotoIsServed() throws Exception
	{
		Uri uri = Uri.parse(SHARED + "photo_2.jpg");
		byte[] photo = photo("photo_2.jpg");

		Cursor cursor = resolver.query(uri, null, null, null, null);
		// The values below are read back by index 0 to 2, so this column order matters; _data is
		// listed but not checked.
		assertEquals(Arrays.asList("_display_name", "_size", "mime_type", "_data"),
			Arrays.asList(cursor.getColumnNames()));
		cursor.moveToFirst();
		assertEquals("photo_2.jpg", cursor.getString(0));
		// The reported size must equal the asset's length in bytes.
		assertEquals(photo.length, cursor.getLong(1));
		assertEquals("image/jpeg", cursor.getString(2));

		assertEquals("image/jpeg", resolver.getType(uri));
		// Both the plain and the typed open must return the asset's exact bytes.
		assertArrayEquals(photo, resolver.openAssetFileDescriptor(uri, "r").createInputStream().readAllBytes());
		assertArrayEquals(photo,
			resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream().readAllBytes());
	}

	@Test
	public void missingPhotoIsReported() throws Exception
	{
		Uri uri = Uri.parse(SHARED + "missing.jpg");

		Cursor cursor = resolver.query(uri, null, null, null, null);
		// A missing photo drops the _size column, but the query itself still returns a cursor.
		assertEquals(Arrays.asList("_display_name", "mime_type", "_data"), Arrays.asList(cursor.getColumnNames()));

		// Runs once with the plain open and once with the typed open. Each must throw
		// FileNotFoundException with the same message, and fail() catches a call that returns
		// normally.
		for (int typed = 0; typed < 2; typed++)
		{
			try
			{
				if (typed == 0)
					resolver.openAssetFileDescriptor(uri, "r");
				else
					resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
				fail();
			}
			catch (FileNotFoundException ex)
			{
				assertEquals("Unable to open file: " + uri, ex.getMessage());
			}
		}
	}

	@Test
	public void savedCopyIsServedByFileProviderWrapper() throws Exception
	{
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// On a device Pictures lies in the external storage directory; Robolectric keeps them apart.
		ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
		File folder = new File(pictures, "Cute Teddy Bear Wallpaper");
		folder.mkdirs();
		File file = new File(folder, "wallpaper.jpg");
		Files.write(file.toPath(), photo("photo_1.jpg"));

		// The authority must match the wrapper's, and getUriForFile throws for a file outside its
		// configured paths.
		Uri uri = FileProvider.getUriForFile(application,
			"com.myapp.Cute.Teddy.Bear.Wallpaper.provider.FileProviderWrapper", file);
		assertEquals("content", uri.getScheme());
		InputStream in = resolver.openInputStream(uri);
		assertArrayEquals(photo("photo_1.jpg"), in.readAllBytes());
	}
}
