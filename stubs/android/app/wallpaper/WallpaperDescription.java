// Stand-in for the host's gap, on the test class path only: Robolectric 4.18.1's wallpaper shadow
// names this SDK 36 class, which the SDK 35 jar lacks, so WallpaperManager would not load.
package android.app.wallpaper;

/**
 * Declares no members here, unlike the platform class, which has a builder and getters.
 */
public class WallpaperDescription {
}
