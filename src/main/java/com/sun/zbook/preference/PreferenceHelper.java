/*
 * Wraps one private SharedPreferences file behind a static instance. getInstance returns null
 * until init runs. Getters fall back to the given default when a key is absent, and each put is
 * its own edit, committed synchronously.
 */
package com.sun.zbook.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file. init must run before getInstance is
 * used; the put methods report whether the write reached the file.
 */
public final class PreferenceHelper {

    private static PreferenceHelper instance = null;

    private final SharedPreferences prefs;

    private PreferenceHelper(Context context) {
        prefs = context.getSharedPreferences("zbook_prefs", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // The application context keeps the helper from holding an activity; calling init again
        // replaces the instance.
        instance = new PreferenceHelper(context.getApplicationContext());
    }

    public static PreferenceHelper getInstance() {
        return instance;
    }

    public int getInt(String key) {
        // An absent key reads as 0.
        return getInt(key, 0);
    }

    public int getInt(String key, int def) {
        // A key stored with another type makes SharedPreferences throw ClassCastException.
        return prefs.getInt(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public boolean putInt(String key, int value) {
        // commit writes on the calling thread and returns false when the write fails, so two puts
        // mean two separate writes.
        return prefs.edit().putInt(key, value).commit();
    }

    public boolean putLong(String key, long value) {
        return prefs.edit().putLong(key, value).commit();
    }

    public boolean putString(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public boolean putBoolean(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }
}
