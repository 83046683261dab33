package android.app.wallpaper;

/**
 * Stand-in for the SDK 36 framework class of this name, which Robolectric's wallpaper shadow
 * names and android-all 15 lacks.
 */
public class WallpaperDescription {
}
