/*
 * Owns the single SQLite database and its schema, and gives the stores a shared one-column lookup.
 * init must run once before getInstance is used; until then getInstance returns null and every
 * store call fails. The stores reach their tables through these name constants, so renaming a
 * table means changing both the constant and the CREATE statement in onCreate.
 */
package com.sun.zbook.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one SQLite database: the URL cache, saved chapters, search history, the shelf and
 * the app downloads.
 */
public final class DataHelper extends SQLiteOpenHelper {

    static final String TABLE_CACHE = "url_cache";
    static final String TABLE_CHAPTER = "chapters";
    static final String TABLE_HISTORY = "search_history";
    static final String TABLE_SHELF = "shelf";
    public static final String TABLE_DOWNLOAD = "app_download";

    private static DataHelper instance = null;

    private DataHelper(Context context) {
        // onCreate runs the first time the database file is opened, creating all five tables at
        // once.
        super(context, "zbook.db", null, 1);
    }

    /**
     * A second call keeps the first instance.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            // The application context is kept, so holding the helper for the app's whole life does
            // not hold on to an Activity.
            instance = new DataHelper(context.getApplicationContext());
        }
    }

    public static DataHelper getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary keys here are what the stores' replace-on-conflict inserts rely on: a second
        // save with the same key, chapter pair or keyword replaces the row instead of adding one.
        db.execSQL("CREATE TABLE url_cache (key TEXT PRIMARY KEY, json TEXT)");
        db.execSQL("CREATE TABLE chapters (resourceid TEXT, serialid INTEGER, json TEXT,"
                + " PRIMARY KEY (resourceid, serialid))");
        db.execSQL("CREATE TABLE search_history (keyword TEXT PRIMARY KEY, time INTEGER)");
        db.execSQL("CREATE TABLE shelf (resourceid TEXT PRIMARY KEY, json TEXT)");
        db.execSQL("CREATE TABLE app_download (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " app_id TEXT, name TEXT, url TEXT, path TEXT, status INTEGER,"
                + " current_bytes INTEGER, total_bytes INTEGER, last_modified INTEGER)");
    }

    /**
     * The first matching row's value of one column, or null when no row matches.
     */
    public String queryString(String table, String column, String where, String... args) {
        Cursor c = getReadableDatabase().query(table, new String[] {column}, where, args, null, null, null);
        try {
            // With no ORDER BY, the first row is whichever SQLite returns first; the callers here
            // match on primary keys, so there is at most one.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
