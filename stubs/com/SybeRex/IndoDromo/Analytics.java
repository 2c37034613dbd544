package com.SybeRex.IndoDromo;

import android.util.Log;

/**
 * Stand-in for the analytics service, which is not part of this program: each event goes to the
 * log.
 */
public final class Analytics {

    private static final String TAG = "Analytics";

    public static void logEvent(String category, String action) {
        Log.i(TAG, category + ": " + action);
    }

    public static void logEventWithLabel(String category, String action, String label) {
        Log.i(TAG, category + ": " + action + " (" + label + ")");
    }
}
