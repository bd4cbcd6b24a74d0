package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its
 * methods, and SDK 35 has none, so WallpaperManager would fail to load in tests without it.
 */
public final class WallpaperDescription
{
}
