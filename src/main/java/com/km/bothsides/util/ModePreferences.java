/*
 * Keeps one int, the chosen mode's drawable id, in a private SharedPreferences file that both
 * methods open by the same name and key.
 */
package com.km.bothsides.util;

import android.content.Context;

/**
 * Stores the chosen mode, the drawable id of its preview, for the settings grid and the camera.
 */
public class ModePreferences {

    private static final String PREFS_NAME = "mode_preferences";
    private static final String KEY_MODE = "mode";

    /**
     * Returns -1 while no mode has been saved.
     */
    public static int getMode(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_MODE, -1);
    }

    public static void setMode(Context context, int mode) {
        // apply writes to disk later but updates memory at once, so an immediate getMode sees the
        // new value.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_MODE, mode).apply();
    }
}
