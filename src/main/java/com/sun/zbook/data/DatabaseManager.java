/*
 * Stores chapters in the chapters table under the pair of book id and serial id, and empties the
 * cache tables in one background job. clearAll leaves the shelf and the search history alone, so
 * books stay on the shelf after the cache is cleared.
 */
package com.sun.zbook.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.hunter.libs.util.ThreadPoolUtil;

/**
 * Saved chapters, and clearing every cached thing at once.
 */
public final class DatabaseManager {

    public interface OnClearListener {
        void onComplete();
    }

    private static DatabaseManager instance = null;

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    /**
     * Replaces an earlier copy of the same chapter.
     */
    public boolean save(String resourceId, int serialId, String json) {
        ContentValues values = new ContentValues();
        values.put("resourceid", resourceId);
        values.put("serialid", serialId);
        values.put("json", json);
        // The pair is the primary key, so saving a chapter twice keeps one row with the newer
        // JSON.
        return DataHelper.getInstance().getWritableDatabase().insertWithOnConflict(
                DataHelper.TABLE_CHAPTER, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /**
     * The saved chapter JSON, or null.
     */
    public String getChapter(String resourceId, int serialId) {
        // The serial id is bound as text; SQLite applies the INTEGER column's affinity to it
        // before comparing, so a stored 3 matches the argument "3".
        return DataHelper.getInstance().queryString(DataHelper.TABLE_CHAPTER, "json",
                "resourceid = ? AND serialid = ?", resourceId, String.valueOf(serialId));
    }

    /**
     * Empties the URL cache and the saved chapters on a background thread, then calls the
     * listener there.
     */
    public void clearAll(final OnClearListener listener) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // The whole clear runs on a ThreadPoolUtil thread, keeping database work off the
                // caller's thread.
                SQLiteDatabase db = DataHelper.getInstance().getWritableDatabase();
                db.delete(DataHelper.TABLE_CACHE, null, null);
                db.delete(DataHelper.TABLE_CHAPTER, null, null);
                // The listener runs on that pool thread too, so a listener that touches views must
                // post back to the main thread itself.
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
    }
}
