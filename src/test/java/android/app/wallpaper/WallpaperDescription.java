/*
 * Test-side shim: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class, which the
 * SDK 35 android-all lacks, so any use of WallpaperManager failed to load the shadow.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
