/*
 * Int settings stored in a private preferences file named after the package.
 */
package com.disease.commondiseases.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's own SharedPreferences.
 */
public final class SharedPrefManager {

    private final SharedPreferences preferences;

    private SharedPrefManager(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static SharedPrefManager getInstance(Context context) {
        // Builds a new wrapper on every call. The application context keeps any calling activity
        // from being held.
        return new SharedPrefManager(context.getApplicationContext());
    }

    public int getIntPref(String key) {
        // A key that was never saved reads as 0.
        return preferences.getInt(key, 0);
    }

    public void saveIntPref(String key, int value) {
        // apply updates memory at once and writes to disk in the background.
        preferences.edit().putInt(key, value).apply();
    }
}
