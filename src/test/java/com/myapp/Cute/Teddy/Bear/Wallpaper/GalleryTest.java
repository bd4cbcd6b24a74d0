/*
 * Robolectric tests that drive the launched gallery screen as a user would, then check what it
 * shows, starts, saves and broadcasts. Each test launches the app through StartApp.launch with
 * AsyncTask work run inline, then idles the main looper so posted results and dialogs settle
 * before asserting. Helpers long-press a grid cell, pick a context-menu entry, compare pixel
 * colours channel by channel, and locate saved copies under the public Pictures folder. The tests
 * cover the thumbnail grid, opening a photo and going Up, the context menu, saving and setting a
 * wallpaper, and the storage permission flow.
 */
package com.myapp.Cute.Teddy.Bear.Wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest
{
	/**
	 * Expected ARGB centre colour of each test photo, indexed by grid position.
	 */
	static final int[] COLOURS = { 0xFFC62828, 0xFF2E7D32, 0xFF1565C0, 0xFFF9A825 };
	/**
	 * The permission the wallpaper save depends on; the tests grant it, deny it or leave it unset.
	 */
	static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	Application application;

	@Before
	public void runTasksAtOnce()
	{
		application = RuntimeEnvironment.getApplication();
		// With Runnable::run as executor, each AsyncTask's background work runs on the thread that
		// starts it. Decodes are therefore done before the looper is idled, and the tests need no
		// waiting.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static Gallery97447 launch() throws Exception
	{
		Gallery97447 activity = (Gallery97447) StartApp.launch();
		// Idling runs the posted results, such as onPostExecute setting thumbnails, before the
		// test reads the views.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Long-presses a cell, as a person does, and gives the context menu that comes up. */
	static android.app.AlertDialog longPress(Gallery97447 activity, int position)
	{
		// getChildAt takes a laid-out child index, which matches the adapter position while all
		// four cells are laid out from the first.
		activity.recyclerView.getChildAt(position).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The context menu is expected as a framework AlertDialog. The permission-reason dialog
		// later in this class is cast to the support AlertDialog instead.
		return (android.app.AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Picks an entry (0: set as wallpaper, 1: share) of a cell's context menu. */
	static void pick(Gallery97447 activity, int position, int entry)
	{
		// performItemClick chooses the entry by its list index, as a tap on that row would.
		shadowOf(longPress(activity, position).getListView()).performItemClick(entry);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int centreColour(ImageView view)
	{
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// Reads the middle pixel, so a 200 by 100 bitmap is sampled at (100, 50).
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	static void assertColour(int expected, int actual)
	{
		// Shifts 0, 8, 16 and 24 compare blue, green, red and alpha in turn. Each byte may differ
		// by up to 8, since decoded JPEG colours are not exact. Masking after the signed shift
		// keeps alpha as 0xFF rather than a negative value. For example, an expected red of 0xC6
		// passes for 0xBE through 0xCE.
		for (int shift = 0; shift < 32; shift += 8)
			assertEquals(expected >> shift & 0xFF, actual >> shift & 0xFF, 8);
	}

	File savedCopy(String name)
	{
		// An empty name gives the app's folder itself, which the failure case relies on.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
			"Cute Teddy Bear Wallpaper/" + name);
	}

	byte[] photo(int position) throws Exception
	{
		// Positions count from 0 and file names from 1, so position 2 reads photo_3.jpg.
		InputStream in = application.getAssets().open("Gallery97447/gallery_0/photo_" + (position + 1) + ".jpg");
		return in.readAllBytes();
	}

	@Test
	public void startShowsTheGridOfThumbnails() throws Exception
	{
		Gallery97447 activity = launch();

		assertEquals("Teddy Bear Wallpapers", activity.getSupportActionBar().getTitle());
		RecyclerView grid = activity.recyclerView;
		assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);
		assertEquals(1, grid.getItemDecorationCount());
		// All four cells are expected laid out at once, one for each colour in COLOURS.
		assertEquals(4, grid.getChildCount());
		for (int i = 0; i < 4; i++)
		{
			ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
			assertColour(COLOURS[i], centreColour(thumbnail));
		}
	}

	@Test
	public void tapOpensThePhoto() throws Exception
	{
		Gallery97447 activity = launch();
		// Tapping the third cell should start the content screen with that cell's position as the
		// extra.
		activity.recyclerView.getChildAt(2).performClick();

		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery97447_Content.class.getName(), opened.getComponent().getClassName());
		assertEquals(2, opened.getIntExtra("index_position", -1));

		// The content screen is built from the very intent the gallery started, so the extra
		// arrives as in a real launch.
		Gallery97447_Content content = Robolectric.buildActivity(Gallery97447_Content.class, opened).setup().get();
		assertColour(COLOURS[2], centreColour((ImageView) content.findViewById(R.id.photo)));
		assertEquals("Teddy Bear Wallpapers", content.getSupportActionBar().getTitle());

		// Up returns to the gallery.
		shadowOf(content).clickMenuItem(android.R.id.home);
		// clickMenuItem on home goes through onOptionsItemSelected, which starts the first class
		// in the screen's parent array.
		assertEquals(Gallery97447.class.getName(),
			shadowOf(content).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void longPressOffersWallpaperAndShare() throws Exception
	{
		Gallery97447 activity = launch();
		android.app.AlertDialog menu = longPress(activity, 1);

		// pick() relies on this order: entry 0 sets the wallpaper and entry 1 shares.
		assertEquals("Photo", shadowOf(menu).getTitle());
		ListAdapter entries = menu.getListView().getAdapter();
		assertEquals(2, entries.getCount());
		assertEquals("Set as wallpaper", entries.getItem(0).toString());
		assertEquals("Share", entries.getItem(1).toString());
	}

	@Test
	public void setAsWallpaperCopiesThePhotoAndOpensTheChooser() throws Exception
	{
		// Granting before launch lets the save go ahead without a permission request.
		shadowOf(application).grantPermissions(PERMISSION);
		Gallery97447 activity = launch();
		pick(activity, 1, 0);

		// The copy must match the asset byte for byte, so the photo is written out unchanged.
		assertArrayEquals(photo(1), Files.readAllBytes(savedCopy("wallpaper.jpg").toPath()));
		// get(0) expects the media scan to be the first broadcast the app sends.
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
			shadowOf(application).getBroadcastIntents().get(0).getAction());
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
		// The chooser wraps an ATTACH_DATA intent whose data is a MediaStore images row, not a
		// file path. Reading that row back must give the same bytes.
		assertTrue(setAs.getData().toString().startsWith("content://media/external/images/media/"));
		assertArrayEquals(photo(1), application.getContentResolver().openInputStream(setAs.getData()).readAllBytes());

		// A second copy does not overwrite the first.
		pick(activity, 3, 0);
		// The next free name is expected to add 1 before the extension.
		assertArrayEquals(photo(3), Files.readAllBytes(savedCopy("wallpaper1.jpg").toPath()));
		assertArrayEquals(photo(1), Files.readAllBytes(savedCopy("wallpaper.jpg").toPath()));
		// Any close-guard report that mentions a Cursor fails the test, so queries made while
		// saving must be closed.
		for (Throwable leak : ShadowCloseGuard.getErrors())
			assertTrue(leak.getMessage(), !leak.getMessage().contains("Cursor"));

		// A copy that cannot be written is not offered; the failure is shown.
		File folder = savedCopy("");
		for (File saved : folder.listFiles())
			saved.delete();
		folder.delete();
		// A regular file where the folder should be stops the folder from being created and
		// written into.
		folder.createNewFile();
		// Clearing the earlier starts leaves only what the failed save might start.
		shadowOf(activity).clearNextStartedActivities();
		pick(activity, 2, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(application.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void missingPermissionIsAskedFor() throws Exception
	{
		Gallery97447 activity = launch();
		pick(activity, 0, 0);
		// Request code 2 identifies the storage request, and the result calls below reuse it.
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
		shadowOf(activity).clearNextStartedActivities();

		// Denied, or cancelled: nothing is saved or started.
		activity.onRequestPermissionsResult(2, new String[] { PERMISSION },
			new int[] { PackageManager.PERMISSION_DENIED });
		// An empty result, as when the request is cancelled, must also start nothing.
		activity.onRequestPermissionsResult(2, new String[0], new int[0]);
		assertTrue(!savedCopy("wallpaper.jpg").exists());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// After a denial the reason is given first, and OK asks again.
		shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
		activity = launch();
		pick(activity, 2, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The reason dialog is expected to show the file_save_permission_request text.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(application.getString(R.string.file_save_permission_request),
			((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A started activity after OK shows that the permission request went out again.
		assertNotNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

		// Granted: the photo of the position asked for is set.
		shadowOf(application).grantPermissions(PERMISSION);
		activity.onRequestPermissionsResult(2, new String[] { PERMISSION },
			new int[] { PackageManager.PERMISSION_GRANTED });
		// The grant result resumes the save for position 2, which was picked before the request,
		// so photo_3's bytes land in wallpaper.jpg.
		assertArrayEquals(photo(2), Files.readAllBytes(savedCopy("wallpaper.jpg").toPath()));
	}

	@Test
	public void withoutChooserTheWallpaperIsSetDirectly() throws Exception
	{
		shadowOf(application).grantPermissions(PERMISSION);
		// With checkActivities on, startActivity fails for intents that nothing resolves. No
		// activity is registered for ATTACH_DATA, so the screen must set the wallpaper itself.
		shadowOf(application).checkActivities(true);
		Gallery97447 activity = launch();

		// A change that this screen did not start shows nothing.
		application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getLatestToast());

		pick(activity, 0, 0);
		// The system wallpaper must now carry photo 0's colour, sampled at (10, 10).
		assertColour(COLOURS[0], shadowOf(WallpaperManager.getInstance(application))
			.getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(10, 10));

		application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// A change this screen did start gives the success toast.
		assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());

		// Where the device has a wallpaper settings screen, that opens instead.
		ResolveInfo settings = new ResolveInfo();
		settings.activityInfo = new ActivityInfo();
		settings.activityInfo.applicationInfo = new ApplicationInfo();
		// Registering a resolvable ACTION_SET_WALLPAPER makes the next pick open that screen
		// instead of setting the wallpaper directly.
		settings.activityInfo.packageName = settings.activityInfo.name = "wallpaper.settings";
		shadowOf(application.getPackageManager()).addResolveInfoForIntent(
			new Intent(Intent.ACTION_SET_WALLPAPER), settings);
		pick(activity, 0, 0);
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
	}
}
