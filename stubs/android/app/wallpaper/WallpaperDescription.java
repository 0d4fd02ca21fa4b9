/*
 * Stand-in: an empty class under the name of an SDK 36 class. Robolectric 4.18.1's WallpaperManager
 * shadow names it, and android-all 15 lacks it, so without it the first use of WallpaperManager
 * throws NoClassDefFoundError. Tests only; nothing calls it.
 */
package android.app.wallpaper;

public class WallpaperDescription {
}
