package com.myapp.Cute.Teddy.Bear.Wallpaper;

import android.support.v4.content.FileProvider;

/**
 * Subclass so the manifest can declare its own provider entry for FileProvider.
 */
public class FileProviderWrapper 
extends FileProvider
{
	// wrapper around the support library's FileProvider
}
