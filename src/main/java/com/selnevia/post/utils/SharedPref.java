/*
 * Keeps one static SharedPreferences file named shared_pref, opened from the application context.
 * It stores only strings, and write saves asynchronously through apply.
 */
package com.selnevia.post.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's SharedPreferences. init must run before read or write.
 */
public class SharedPref {

    private static final String NAME_SHARED_PREFERENCES = "shared_pref";
    /**
     * This is null until init runs, so read or write before init throws NullPointerException.
     */
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME_SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String read(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static void write(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
