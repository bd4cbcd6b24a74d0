package com.myapp.Cute.Teddy.Bear.Wallpaper;

/**
 * Told which photo of the grid was tapped.
 */
public interface OnPhotoSelectListener
{
	/**
	 * Called with the tapped cell's position, counted from 0.
	 */
	void openContent(int position);
}
