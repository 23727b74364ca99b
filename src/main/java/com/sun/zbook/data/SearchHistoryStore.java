/*
 * Keeps searched keywords in the search_history table with the time they were last saved, and
 * reads them back newest first. The keyword is the primary key, so each word appears once however
 * often it is searched.
 */
package com.sun.zbook.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * The searched words, newest first. Searching a word again moves it to the top.
 */
public final class SearchHistoryStore {

    private static SearchHistoryStore instance = null;

    public static synchronized SearchHistoryStore getInstance() {
        if (instance == null) {
            instance = new SearchHistoryStore();
        }
        return instance;
    }

    public boolean saveKeyword(String keyword) {
        ContentValues values = new ContentValues();
        values.put("keyword", keyword);
        values.put("time", System.currentTimeMillis());
        // Replacing deletes the old row and inserts a new one with the current time, which is what
        // lifts a repeated word to the top.
        return DataHelper.getInstance().getWritableDatabase().insertWithOnConflict(
                DataHelper.TABLE_HISTORY, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /**
     * A replaced row gets a new rowid, so rowid orders words saved within the same millisecond.
     */
    public ArrayList<String> getHistory() {
        ArrayList<String> words = new ArrayList<String>();
        Cursor c = DataHelper.getInstance().getReadableDatabase().query(DataHelper.TABLE_HISTORY,
                new String[] {"keyword"}, null, null, null, null, "time DESC, rowid DESC");
        try {
            while (c.moveToNext()) {
                words.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return words;
    }

    public void clearHistory() {
        // Deletes every keyword at once; nothing else in the database changes.
        DataHelper.getInstance().getWritableDatabase().delete(DataHelper.TABLE_HISTORY, null, null);
    }
}
