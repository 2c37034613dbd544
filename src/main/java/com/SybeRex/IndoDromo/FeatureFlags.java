package com.SybeRex.IndoDromo;

/**
 * The build's switches.
 */
public final class FeatureFlags {

    /**
     * The "set as wallpaper" action is on in this build.
     */
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
