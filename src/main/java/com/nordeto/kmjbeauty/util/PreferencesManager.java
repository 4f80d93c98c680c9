/*
 * Reads and writes the app's settings in one private SharedPreferences file: a click count and the
 * forUserName of the chosen channel. Every call opens the file from the given Context, so no state
 * is held here.
 */
package com.nordeto.kmjbeauty.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings.
 */
public class PreferencesManager {
    private static final String PREFERENCES_NAME = "kmjbeauty";
    private static final String CLICK_COUNT = "CLICK_COUNT";
    private static final String YOUTUBE_CHANNEL = "YOUTUBE_CHANNEL";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static int getClickCount(Context context) {
        // 0 until a count has been saved.
        return getPreferences(context).getInt(CLICK_COUNT, 0);
    }

    public static void setClickCount(Context context, int count) {
        // commit writes synchronously and returns only after the value is stored.
        getPreferences(context).edit().putInt(CLICK_COUNT, count).commit();
    }

    /**
     * The forUserName of the chosen channel, null until one is chosen.
     */
    public static String getYoutubeChannel(Context context) {
        return getPreferences(context).getString(YOUTUBE_CHANNEL, null);
    }

    public static void setYoutubeChannel(Context context, String forUserName) {
        getPreferences(context).edit().putString(YOUTUBE_CHANNEL, forUserName).commit();
    }
}
