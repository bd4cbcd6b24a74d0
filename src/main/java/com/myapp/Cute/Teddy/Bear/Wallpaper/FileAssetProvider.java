/*
 * Serves files bundled in the app's assets through content URIs. The URI path, without its leading
 * slash, is used as the asset path and opened with the AssetManager captured in onCreate. Insert,
 * update and delete do nothing, and getType always answers image/jpeg. query returns a one-row
 * cursor that describes the asset's name and, when it can be measured, its size. openFile returns
 * null, so data is served through openAssetFile or openTypedAssetFile.
 */
package com.myapp.Cute.Teddy.Bear.Wallpaper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

	/**
	 * Both open methods use this message; it comes from AndromoApplication's app context, not this
	 * provider's context.
	 */
	private static String errorFor(Uri uri) {
		return AndromoApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
	}
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		// assets is set only here, and the open and query methods all depend on it.
		assets = getContext().getAssets();
		return true;
	}
	

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		// The leading slash is dropped because asset paths are relative, e.g.
		// /Gallery97447/gallery_0/x.jpg becomes Gallery97447/gallery_0/x.jpg.
		String path = uri.getPath().substring(1);
		if(path == null)
			throw new FileNotFoundException(errorFor(uri));
		try {
			return assets.openFd(path);
		} catch (IOException ex) {
			// Any IOException from openFd, such as a missing asset, is rethrown as
			// FileNotFoundException, the only checked type this override may throw.
			throw new FileNotFoundException(errorFor(uri));
		}
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts)
	    throws FileNotFoundException
	{
		// This is the same lookup as openAssetFile; mimeType and opts are ignored, so the asset is
		// always returned as stored.
		String path = uri.getPath().substring(1);
		if(path == null)
			throw new FileNotFoundException(errorFor(uri));
		try {
			return assets.openFd(path);
		} catch (IOException ex) {
			throw new FileNotFoundException(errorFor(uri));
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// fileSize stays 0 if the asset cannot be opened, and 0 then selects the column set
		// without _size.
		long fileSize = 0;
		String path = uri.getPath().substring(1);
		if(path != null)
		{
			try
			{
				AssetFileDescriptor openedFileDescriptor = assets.openFd(path);
				if(openedFileDescriptor != null)
				{
					fileSize = openedFileDescriptor.getLength();
					try 
					{
						// Only the length is needed, so the descriptor is closed at once; a
						// failing close is ignored because the size has already been read.
						openedFileDescriptor.close();
					} 
					catch (IOException e) 
					{

					}
				}
			}
			catch (IOException ex) 
			{

			}			
		}
		String columnNames[] = null;
		// When the size is unknown or zero, the _size column is left out rather than reported as
		// 0.
		if(fileSize == 0) 
		{
			columnNames = new String[]
				{
				      "_display_name", "mime_type", "_data"
				};
		}
		else
		{
			columnNames = new String[]
				{
				      "_display_name", "_size", "mime_type", "_data"
				};
		}
		MatrixCursor cursor = new MatrixCursor(columnNames);
		if(fileSize == 0)
		{
			// _display_name and _data both hold the last path segment, e.g. x.jpg, not a
			// filesystem path.
			cursor.addRow(new Object[]
			{
			      uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()
			});			
		}
		else
		{
			cursor.addRow(new Object[]
					{
					      uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()
					});			
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	private AssetManager assets;
}
