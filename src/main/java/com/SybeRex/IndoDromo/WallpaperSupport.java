package com.SybeRex.IndoDromo;

import android.app.Activity;
import android.content.Intent;

/**
 * How this build sets a wallpaper where the platform's "set as" chooser can't be used.
 */
public final class WallpaperSupport {

    /**
     * Below API 9 the asset is set directly rather than offered through ACTION_ATTACH_DATA.
     */
    public static boolean useSetAsIntent() {
        return false;
    }

    /**
     * This build brings no separate wallpaper chooser.
     */
    public static boolean hasWallpaperChooser() {
        return false;
    }

    public static void showWallpaperChooser(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
