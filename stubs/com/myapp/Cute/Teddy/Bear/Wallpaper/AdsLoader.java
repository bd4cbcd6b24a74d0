package com.myapp.Cute.Teddy.Bear.Wallpaper;

/**
 * Stand-in for the ad network, which is not rebuilt here: it loads no ads and shows nothing.
 */
public final class AdsLoader
{
	public static void loadAds()
	{
	}
}
