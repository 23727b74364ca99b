/*
 * Implements CacheStore over the url_cache table, keyed by whatever key the caller passes, usually
 * the request URL. Chapter saves go straight through to DatabaseManager, so a parser given this
 * one store can save both kinds of data.
 */
package com.sun.zbook.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * The URL-to-JSON cache in the database. Chapters go to DatabaseManager.
 */
public final class DataManager implements CacheStore {

    private static DataManager instance = null;

    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    @Override
    public String getCache(String key) {
        return DataHelper.getInstance().queryString(DataHelper.TABLE_CACHE, "json", "key = ?", key);
    }

    /**
     * Replaces what was stored under the key.
     */
    @Override
    public boolean save(String key, String json) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("json", json);
        // The key is the primary key, so a second save drops the old row and writes the new one;
        // -1 from the insert means the write failed.
        return DataHelper.getInstance().getWritableDatabase().insertWithOnConflict(
                DataHelper.TABLE_CACHE, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    @Override
    public boolean save(String resourceId, int serialId, String json) {
        return DatabaseManager.getInstance().save(resourceId, serialId, json);
    }

    public boolean removeCache(String key) {
        // True only when a row under the key was deleted.
        return DataHelper.getInstance().getWritableDatabase().delete(DataHelper.TABLE_CACHE,
                "key = ?", new String[] {key}) > 0;
    }
}
