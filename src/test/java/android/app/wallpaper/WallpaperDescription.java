package android.app.wallpaper;

/**
 * Empty stand-in for an Android 16 class that Robolectric's ShadowWallpaperManager names in its
 * signatures; without it the shadow fails to load at SDK 35 (Robolectric issue 11520).
 */
public class WallpaperDescription {
}
