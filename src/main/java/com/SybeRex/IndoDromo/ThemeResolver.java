package com.SybeRex.IndoDromo;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads values from a context's theme.
 */
public final class ThemeResolver {

    /**
     * The theme's window colour (android:colorBackground).
     */
    public static int resolveWindowColor(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true);
        return value.data;
    }
}
