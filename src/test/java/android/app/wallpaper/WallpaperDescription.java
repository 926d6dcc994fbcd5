// Robolectric 4.18.1's ShadowWallpaperManager refers to this class, which SDK 35's android-all lacks:
// without it WallpaperManager.getInstance throws NoClassDefFoundError under the tests. Empty on purpose.
package android.app.wallpaper;

/**
 * The package and class name must stay exactly as they are, or the lookup will not resolve.
 */
public class WallpaperDescription {
}
