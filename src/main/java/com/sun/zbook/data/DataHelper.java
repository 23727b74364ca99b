package com.sun.zbook.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one SQLite database: the URL cache, saved chapters, search history and the shelf.
 */
public final class DataHelper extends SQLiteOpenHelper {

    static final String TABLE_CACHE = "url_cache";
    static final String TABLE_CHAPTER = "chapters";
    static final String TABLE_HISTORY = "search_history";
    static final String TABLE_SHELF = "shelf";

    private static DataHelper instance = null;

    private DataHelper(Context context) {
        super(context, "zbook.db", null, 1);
    }

    /**
     * A second call keeps the first instance.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DataHelper(context.getApplicationContext());
        }
    }

    public static DataHelper getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE url_cache (key TEXT PRIMARY KEY, json TEXT)");
        db.execSQL("CREATE TABLE chapters (resourceid TEXT, serialid INTEGER, json TEXT,"
                + " PRIMARY KEY (resourceid, serialid))");
        db.execSQL("CREATE TABLE search_history (keyword TEXT PRIMARY KEY, time INTEGER)");
        db.execSQL("CREATE TABLE shelf (resourceid TEXT PRIMARY KEY, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
