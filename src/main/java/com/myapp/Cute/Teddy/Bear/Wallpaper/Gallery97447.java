/*
 * Shows the bundled gallery photos as thumbnails and lets the user open, share or set one as
 * wallpaper. onCreate sizes the cells from the screen and attaches PhotoAdapter. Its view holders
 * send taps to openContent and build context menus that encode the action as the group id and the
 * adapter position as the item id, which onContextItemSelected decodes. Setting a wallpaper first
 * checks the storage-write permission and parks the position in pendingPosition until
 * onRequestPermissionsResult. applyWallpaper then either copies the asset to public Pictures,
 * registers it with MediaStore and offers a "set as" chooser, or writes the stream to
 * WallpaperManager directly. wallpaperPending, shared with SetWallpaperReceiver, limits the
 * success toast to those direct stream writes.
 */
package com.myapp.Cute.Teddy.Bear.Wallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery97447
	extends AndromoActivity
	implements OnPhotoSelectListener

		
{
	/**
	 * These are static, so they are read once per process; together they decide whether a cell
	 * gets a context menu and which entries it shows.
	 */
	private static boolean wallpaperEnabled = !DeviceUtils.isWallpaperDisabled();
	private static boolean shareEnabled = true;

	/**
	 * A single helper is shared by all instances and used only by isParentReachable.
	 */
	private static AndromoActivity.ParentHelper activityHelper = new AndromoActivity.ParentHelper();	

	/**
	 * Binds the names in R.array.Gallery97447_photo_index_files to square thumbnails, one item per
	 * array entry.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{

		public PhotoAdapter(Context context, int itemWidth, 			    
		    OnPhotoSelectListener clickListener) 
		{
            this.inflater = LayoutInflater.from(context);  
            imageLoader = ImageCache.getInstance(context);            
            
			resources = context.getResources();
			
            // photoIndexArrayId is already set here, because field initializers run before the
            // constructor body.
            photoFiles = resources.getStringArray(photoIndexArrayId);
            
            this.thumbnailSize = itemWidth;
            this.clickListener = clickListener;
        }
        
        @Override
        public final int getItemCount() 
        {
            return photoFiles.length;
        }

        
		// Create new views (invoked by the layout manager)
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) 
        {
            // attachToRoot is false because RecyclerView adds the item view itself.
            View itemView = LayoutInflater.from(parent.getContext())
                                       .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(itemView, 
               thumbnailSize,
               clickListener);
        }

        
		// Replace the contents of a view (invoked by the layout manager)
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) 
        {
            PhotoViewHolder viewHolder = (PhotoViewHolder)holder;
            
            if((viewHolder != null) && (viewHolder.thumbnail != null))   
            {
    			// Thumbnails come from the index array, while getPhotoPath reads
    			// R.array.Gallery97447_photo_files for the full image; both resolve under the same
    			// asset folder.
    			String location = "Gallery97447/gallery_0/" + photoFiles[position];
    			ImageLoadTask task = new ImageLoadTask(viewHolder.thumbnail, location);
    			// The view is tagged with the location it awaits. If loadDrawable returns a
    			// drawable at once, it is shown now and the tag is cleared; a null result leaves
    			// the tag and hands the task to the cache.
    			viewHolder.thumbnail.setTag(location);
    			BitmapDrawable drawable = imageLoader.loadDrawable(location, task);
    			if(drawable!=null) 
    			{
    				viewHolder.thumbnail.setImageDrawable(drawable);
    				viewHolder.thumbnail.setTag(null);
    			}	                
            }

        }
		private ImageCache imageLoader = null;
		private final LayoutInflater inflater;
        int photoIndexArrayId = R.array.Gallery97447_photo_index_files;
		String[] photoFiles;

		Resources resources;

		private int thumbnailSize;
	    private OnPhotoSelectListener clickListener;

		
		/**
		 * Holds one grid cell and forwards its taps and long-press menus. The adapter position is
		 * read when the event fires, so it matches the current binding.
		 */
		public static final class PhotoViewHolder 
		extends RecyclerView.ViewHolder
		implements View.OnClickListener, View.OnCreateContextMenuListener
	{
		ImageView thumbnail = null;
		private OnPhotoSelectListener listener;
		
	    public PhotoViewHolder(View v, int thumbnailSize, OnPhotoSelectListener listener) 
	    {
	        super(v);
	        
	        this.listener = listener;
	        
            v.setOnClickListener(this);

            // The context-menu listener is attached only when at least one menu entry would exist.
            if(wallpaperEnabled || shareEnabled)
            {
               v.setOnCreateContextMenuListener(this);
            }

	        // thumbnail can be null if the layout lacks that view, and onBindViewHolder checks for
	        // this before using it.
	        thumbnail = v.findViewById(R.id.thumbnail);
	        if(thumbnail!=null)
	        {
	        	LinearLayout.LayoutParams params = 
	        	   new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
	        	thumbnail.setLayoutParams(params);
	        }
	    }
	        
	    @Override
	    public final void onClick(View v) 
	    {
	        if (listener != null) 
	        {
	            int position = getAdapterPosition();
	            listener.openContent(position);
	        }
	    }

	    @Override
	    public final void onCreateContextMenu(android.view.ContextMenu menu, View v,
	          ContextMenu.ContextMenuInfo menuInfo) 
	    {
	    	int position = getAdapterPosition();
	        
	        menu.setHeaderTitle(R.string.photo_context_menu_title);
	        
	        if(wallpaperEnabled)
	        {
		        // Group 1 means wallpaper and group 3 means share, and the item id carries the
		        // position. For example, sharing the fifth photo adds item id 4 in group 3.
		        menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);	        	
	        }
	        
	        if(shareEnabled)
	        {
		        menu.add(3, position, 0, R.string.photo_context_menu_share);
	        }
	    }
	}	
		
	}

	/**
	 * This is an inner class so it can read and clear the activity's wallpaperPending. It is
	 * registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy.
	 */
	final class SetWallpaperReceiver extends BroadcastReceiver 
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			// Every wallpaper change reaches this receiver; the flag lets only changes that follow
			// this activity's own setStream call show the toast.
			if(wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, 
				   Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
			
		}
	}  	
	
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * requestCode is set to 2 before asking for permission, and 2 is the case
	 * onRequestPermissionsResult handles.
	 */
	int requestCode;
    /**
     * -1 means not loaded yet; onCreate fills it from SettingsHelper.
     */
    int sourceId = -1;
	/**
	 * pendingPosition holds the photo awaiting a permission answer.
	 */
	private int pendingPosition;
	private int lastIndex = -1;
	/**
	 * wallpaperPending is set just before setStream and cleared by the receiver or on failure.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = 
            new SetWallpaperReceiver();
	
	@Override
	protected String getActivityTitleForAnalytics() 
	{
		return getString(R.string.Gallery97447_activity_title);
	}

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo Index";
    }
    
    @Override
	protected boolean getHandleCustomWindowColor() 
	{
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() 
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}			

	@Override
	protected boolean isDetailActivity() 
	{
		return false;
	}

	@Override
    protected boolean isParentReachable()
	{
	      return Gallery97447.activityHelper.isReachable(this, "material");
   
	}  
	 
	@Override
	protected boolean isToolbarEnabled() 
	{
		return true;
	}
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{
        // The item id is the adapter position stored by PhotoViewHolder. NO_POSITION means the
        // holder was unbound when the menu was built, and that case goes to super.
        final int position = item.getItemId();

        if(position !=  RecyclerView.NO_POSITION)
        {
            switch (item.getGroupId()) 
            {
                case 1:
                {
                    if (wallpaperEnabled) 
                    {
                        // The position is saved first because the permission answer arrives later,
                        // in onRequestPermissionsResult, which calls
                        // applyWallpaper(pendingPosition).
                        requestCode = 2;
                        pendingPosition = position;

                        int hasWritePermission =
                                ContextCompat.checkSelfPermission(this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE);

                        if (hasWritePermission != PackageManager.PERMISSION_GRANTED) {
                            {
                                // The rationale dialog gives both buttons the same listener; only
                                // OK asks for the permission, and Cancel leaves without a request.
                                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) 
                                {
                                    String message = getString(R.string.file_save_permission_request);
                                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                ActivityCompat.requestPermissions(Gallery97447.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        requestCode);
                                            }
                                        }
                                    };

                                    new AlertDialog.Builder(this)
                                            .setMessage(message)
                                            .setPositiveButton(android.R.string.ok, listener)
                                            .setNegativeButton(android.R.string.cancel, listener)
                                            .create().show();
                                } else {
                                    // The literal 2 equals requestCode, so both request paths
                                    // reach case 2 of onRequestPermissionsResult.
                                    ActivityCompat.requestPermissions(this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            2);
                                }
                            }                        
                        } else {
                            applyWallpaper(pendingPosition);
                        }
                    }
                }
                break;

                case 2:
                break;

                case 3: 
                {
                    if (shareEnabled) {
                        Intent shareIntent = null;                       

                        if (shareEnabled) {

                            String photoPath = getPhotoPath(position);
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            // photo type
                            shareIntent.setType("image/jpeg");
                            if (photoPath != "") {

                                shareIntent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse("content://com.myapp.Cute.Teddy.Bear.Wallpaper.provider." +
                                                "FileAssetProvider" +
                                                "/" +
                                                photoPath
                                        )
                                );

                                // Wrapping the intent in a chooser makes the user pick the
                                // receiving app each time.
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                }
                break;

                default:
                    return super.onContextItemSelected(item);
            }
            // Groups 1 to 3 report the item as handled even when their action is switched off.
            return true;
        }
        else
        {
	        return super.onContextItemSelected(item);         
        }
	}

	/**
	 *  Copies the specified file from the assets to a new location on the
	 *  device. Returns the location of the new file
	 * 
	 *  @param position   The position of the grid item that was clicked.
	 */
	private Uri saveWallpaperFile(int position, boolean nameAsWallpaper) 
	{
		Uri fileUri = null;
		
		String photoPath = getPhotoPath(position);
		
		if(photoPath=="")
		{
			return null;
		}
		Uri uri = Uri.parse(photoPath);
		if(uri == null)
		{
			return null;
		}
		String extension = null;
		String filename = uri.getLastPathSegment();
		// The extension keeps its dot, e.g. bear.jpg gives .jpg.
		extension = filename.substring(filename.lastIndexOf("."));

		// With nameAsWallpaper the copy is renamed to wallpaper plus the photo's extension, e.g.
		// bear.png becomes wallpaper.png, and uniqueFilePath then numbers it if that name is
		// taken.
		if(nameAsWallpaper)
		{
			if ((filename != null) && !"".equals(filename)) 
			{
				extension = filename.substring(filename.lastIndexOf("."));
				filename = "wallpaper";
			} 
			else 
			{
				filename = "wallpaper";
				extension = ".jpg";
			}
		}
		else
		{
			if ((filename == null) || "".equals(filename)) 
			{
				filename = "image";
				extension = ".jpg";
			} 
		}

		File targetFile = null;
		File baseFolder = null;
		// Both branches name a "Cute Teddy Bear Wallpaper" folder under the external Pictures
		// directory.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
			baseFolder = new File(
				Environment.getExternalStoragePublicDirectory(
				    Environment.DIRECTORY_PICTURES),
				    File.separator + "Cute Teddy Bear Wallpaper");    			
		else 
			baseFolder = new File(Environment.getExternalStorageDirectory() +
		        File.separator + "Pictures" + File.separator +
		            "Cute Teddy Bear Wallpaper");

		// If mkdirs fails, the FileOutputStream in copyAsset throws FileNotFoundException, which
		// is caught below and makes this method return null.
		if (!baseFolder.exists())
			baseFolder.mkdirs();

		String filePath = baseFolder.getAbsolutePath();

		if (filePath!=null)
			filePath = uniqueFilePath(filePath, filename, extension);

		if (filePath!=null)
		{
			fileUri = Uri.parse(filePath);
			if(fileUri!=null)
			{
				targetFile = new File(fileUri.getPath());
			}
		}
		else
			targetFile = null;	

		if (targetFile!=null)
		{
			AssetFileDescriptor fd = null;
			try 
			{
				fd = getResources().getAssets().openFd(photoPath);				
				copyAsset(fd, targetFile);

				// The media scanner broadcast lets gallery apps index the new copy.
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, 
				     fileUri);
				sendBroadcast(intent);				
			} 
			catch(IOException ex)
			{
				ex.printStackTrace();
				return null;
			}
		}	
		return fileUri;
	}
	
	/**
	 * Returns the MediaStore URI for the file, looked up by its DATA path. If no row exists and
	 * the file is on disk, a row is inserted. Returns null when neither works.
	 */
	private static Uri findMediaUri(final Context context, File file) 
	{
	    String path = file.getAbsolutePath();
	    // The lookup matches the exact absolute path in the DATA column, passed as a selection
	    // argument.
	    Cursor c = context.getContentResolver().query(
	        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	        new String[] { Media._ID }, Media.DATA + "=? ",
	        new String[] { path }, null);
	    
	    if ((c!=null) && c.moveToFirst()) 
	    {
	        int id = c.getInt(c.getColumnIndex(Media._ID));
	        c.close();
	        return Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
	    }
	    else
	    {
	    	if (c!=null)
	    		c.close();
	    	if(file.exists()) 
	    	{
	            ContentValues values = new ContentValues();
	            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q)
	            {
	                // Before Android 10, inserting a DATA path links the new row to the file
	                // already on disk.
	                values.put(Media.DATA, path);
	                return context.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
	            }
	            // From Android 10 on, MediaStore takes no DATA path from an app: it names the row's
	            // file itself, and the copy's bytes are written into it.
	            values.put(Media.DISPLAY_NAME, file.getName());
	            values.put(Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "Cute Teddy Bear Wallpaper");
	            Uri uri = context.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
	            try
	            {
	                OutputStream out = context.getContentResolver().openOutputStream(uri);
	                // java.nio.file.Files needs API 26, which is always met here because this
	                // branch runs only on Q and later. The file copied earlier stays on disk as
	                // well.
	                java.nio.file.Files.copy(file.toPath(), out);
	                out.close();
	                return uri;
	            }
	            catch (IOException ex)
	            {
	                // A failed copy falls through to the final null return.
	                ex.printStackTrace();
	            }
	        }
	    }
	    return null;
	}	

	/**
	 * Creates the first unique path in the given folder of the form
	 * <folder>/<name><extension>, <folder>/<name>1<extension>,
	 * <folder>/<name>2<extension>, ...
	 */
	private static String uniqueFilePath(String folder, String name, 
	    String extension)
	{
		int filenameIndex = 0;
		String filenameVal = name + extension;

		File newFile = new File(folder, filenameVal);

		while (newFile.exists()) 
		{
			filenameIndex++;
			filenameVal = name + filenameIndex + extension;

			newFile = new File(folder, filenameVal);
		}
		return "file://" + folder + File.separator + filenameVal;
	}
	/**
	 * Copies data found in the specified file descriptor to the specified
	 * file.
	 * 
	 * @param afd		The file descriptor to copy from.
	 * @param targetFile	The file to copy to.
	 * @throws IOException	If an error occurs with file access.
	 */
	private static void copyAsset(AssetFileDescriptor afd, File targetFile) 
	    throws IOException
	{
		final int BUFFER_SIZE = 8192;

		byte[] buffer = new byte[BUFFER_SIZE];
		InputStream inStream = null;
		OutputStream outStream = null;
		try
		{
			// The stream from an AssetFileDescriptor covers only the asset's own region of the
			// underlying file.
			inStream = new BufferedInputStream(afd.createInputStream());
			outStream = 
			  new BufferedOutputStream(new FileOutputStream(targetFile));

			int length = -1;
			while ((length = inStream.read(buffer)) != -1) 
			{
				outStream.write(buffer, 0, length);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			// The exception is logged and rethrown so saveWallpaperFile returns null.
			throw ex;
		} finally 
		{
			try 
			{
				if (inStream != null)
					inStream.close();
				// Closing the buffered output flushes the last partial buffer; without the close,
				// the file's final bytes would be lost.
				if (outStream != null)
					outStream.close();
			} catch (IOException ex) 
			{
				ex.printStackTrace();
				throw ex;
			}
		}
	}
	
	private String getPhotoPath(int position)
	{
		// The full-size file list is read on each call. position must index into it, and the
		// result is either "" or Gallery97447/gallery_0/<name>.
		String[] fileNames = getResources().getStringArray(R.array.Gallery97447_photo_files);
		String photoPath = "";
		if(fileNames[position] != "")
		{
    		String prefix = "Gallery97447/gallery_0/";
			photoPath = prefix + fileNames[position];
			
		}		
		return photoPath;
		
	}
	private void applyWallpaper(int position) 
	{
		if(wallpaperEnabled) 
		{
			// below API 9, unless the helper reports support, set the
			// wallpaper stream directly; otherwise use the "set as" chooser

			if((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) ||
				WallpaperHelper.isSupported()) 	
			{
				// On API 9 and later this branch is always taken; the direct stream path below
				// runs only on older devices where WallpaperHelper.isSupported() is false.
				setWallpaper(position);
			}
			else
			{
				String photoPath = getPhotoPath(position);
			
				if(photoPath == "")
				{
					return;
				}

				try
				{
					// The flag is raised before setStream so that the resulting change broadcast
					// finds it, and it is lowered again if opening or writing fails.
					wallpaperPending = true;
					InputStream img = 
					    getResources().getAssets().open(photoPath);

					WallpaperManager manager = WallpaperManager.getInstance(this);

					manager.setStream(img);
					img.close();

					getActivityTitleForAnalytics();
				} 
				catch (IOException ex) 
				{
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, 
					   Toast.LENGTH_LONG).show();
				}			
			}
		}
	}
	
	private void setWallpaper(int position) 
	{
		if(wallpaperEnabled) 
		{
			String photoPath = getPhotoPath(position);
			
			if(photoPath == "")
			{
				return;
			}

			// Always passes true while this branch runs, so the saved file is named "wallpaper".
			final Uri fileUri = saveWallpaperFile(position, wallpaperEnabled);
			if(fileUri == null)
			{
				Toast.makeText(this, R.string.failed_to_set_wallpaper, 
				   Toast.LENGTH_LONG).show();
				return;
			}

			Uri mediaStoreUri = findMediaUri(this, new File( fileUri.getPath()));
			if(mediaStoreUri != null) 
			{
				Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
				setAs.setDataAndType(mediaStoreUri, "image/*");
				setAs.putExtra("mimeType", "image/*");
				// These flags grant the chosen app read and write access to the MediaStore URI.
				setAs.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
				   Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				Intent chooser =
				                       Intent.createChooser(setAs, getString(R.string.set_as_chooser_title));
				// NEW_TASK lets the chooser start in its own task.
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				getActivityTitleForAnalytics();

				try 
				{
					startActivity(chooser);
					return;
				} 
				catch (ActivityNotFoundException ex) 
				{
					// nothing handles the "set as" intent: use the
					// wallpaper helper if available, else set the
					// wallpaper stream directly
					if(WallpaperHelper.hasSettingsActivity())
					{
						WallpaperHelper.openSettings(this);
						return;
					}
					else
					{
						try
						{
							if(photoPath != "")								
							{
								try
								{
									wallpaperPending = true;
									InputStream img = 
									    getResources().getAssets().open(photoPath);
		
									WallpaperManager manager = WallpaperManager.getInstance(this);

									manager.setStream(img);
									img.close();

									getActivityTitleForAnalytics();
								} 
								catch (IOException ex2) 
								{
									wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, 
									   Toast.LENGTH_LONG).show();
								}			
							} 
						}
						catch(NullPointerException ex2)
						{

						}													
					}
				}
			} 
		}		
	}	
	
	@Override
	public final void openContent(int position)
	{
        try 
        {
            // The detail activity is loaded by name; if the class cannot be found, the tap does
            // nothing.
            final Class<?> contentActivity = Class.forName("com.myapp.Cute.Teddy.Bear.Wallpaper.Gallery97447_Content");

            Intent contentIntent = new Intent(this, contentActivity);            
            
            // CLEAR_TOP returns to an existing detail instance in the back stack instead of
            // stacking another one.
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // index_position carries the tapped grid position to the detail screen.
            contentIntent.putExtra("index_position", position);
            
            ActivityNavigator.start(this, contentIntent);
        } 
        catch (ClassNotFoundException ex) 
        {

        }	
	}

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        final Display display;
        // watch for the Wallpaper changed broadcast, so we
        // can display a confirmation to the user when it
        // is changed by this app
	    IntentFilter filter = 
	            new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
	    // The receiver registered here is unregistered in onDestroy, so the two calls bracket the
	    // activity's lifetime.
	    this.registerReceiver(wallpaperReceiver, filter);  

        // retrieve the source ID
        if(sourceId == -1)
            sourceId = SettingsHelper.getSourceId(this);

        setToolbarTitle(R.string.Gallery97447_activity_title);
        
        recyclerView = this.findViewById(R.id.recycler);
        if(recyclerView!=null)
        {
        	WindowManager wm = 
        	  (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        	display = wm.getDefaultDisplay();
        	int screenWidth = display.getWidth();
        	int screenHeight = display.getHeight();

        	// Cells start at a third of the shorter screen side, and the column count is rounded
        	// up so cells never grow past that. For a 1000x1800 screen: min(333,600) is 333,
        	// 1000/333 is 3, 3 < 3.003 so there are 4 columns, and itemWidth is 1000/4 = 250. For
        	// 1080x1920 this gives 3 columns of 360.
        	itemWidth = Math.min(screenWidth/3, screenHeight/3);
        	columnCount = screenWidth/itemWidth;
        	if(columnCount <  (double) screenWidth/itemWidth)
        		columnCount++;
        	itemWidth = screenWidth/columnCount;
        	
        	recyclerView.setHasFixedSize(true);
        	
        	// layoutMode 1 gives a grid; 0 and any other value give a single-column list.
        	switch(layoutMode)
        	{
	        	case 0:
	        		layoutManager = new LinearLayoutManager(this);
	        		break;
	        		
	        	case 1:
		        	layoutManager = new GridLayoutManager(this, columnCount);
		        	break;
		        	
	        	default:
	        		layoutManager = new LinearLayoutManager(this);
	        		break;
        	}
        	recyclerView.setLayoutManager(layoutManager);

        	// specify an adapter
	    	adapter = new PhotoAdapter(this, itemWidth,
	        		this);
	    	
        	// Spacing is added only in grid mode.
        	if(layoutMode == 1)
	    		recyclerView.addItemDecoration(new ItemSpacingDecoration(this, 4.0f));
	        
	        recyclerView.setAdapter(adapter);
        }
        
        findViewById(R.id.contentAdLayout);
        AdsLoader.loadAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();

		findViewById(R.id.contentAdLayout);
		AdsLoader.loadAds();
	}

	@Override
    public void onDestroy() 
    {
    	super.onDestroy();
    	this.unregisterReceiver(wallpaperReceiver);    	
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() 
    {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int aRequestCode, String[] permissions,
                                                int[] grantResults) {
        switch (aRequestCode) {
            case 2: {
                // grantResults can be empty if the request was interrupted, and in that case
                // nothing happens.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // This resumes the wallpaper request saved by onContextItemSelected.
                    applyWallpaper(pendingPosition);
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(aRequestCode, permissions, grantResults);
            }
        }
    }
    @Override
    public void onResume() 
    {
        super.onResume();
    }

    @Override
    public void onStart() 
    {
        super.onStart();

    }

    @Override
    public void onStop() 
    {
        super.onStop();
    }

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);	

	}
	private int columnCount;
	private int itemWidth;
	/**
	 * layoutMode is fixed at 1 (grid) and read only in onCreate.
	 */
	private int layoutMode = 1;

}
