package android.app.wallpaper;

/** Android 16's: Robolectric 4.18.1's ShadowWallpaperManager names it, and fails on SDK 35 without it. */
public final class WallpaperDescription {
}
