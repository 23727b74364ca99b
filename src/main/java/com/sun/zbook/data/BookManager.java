/*
 * Keeps the bookshelf in the shelf table, keyed by resource id, with each book stored as JSON
 * text. Reads order rows by rowid and turn each row back into a ShelfBook through parse, which
 * skips rows whose text is not a JSON object. saveBook is the single write path: addBook and
 * saveFattenBook both end there, so its refusal of an empty id or null JSON holds for them too.
 * DataHelper.init must have run before any call, because every method reaches the database through
 * DataHelper.getInstance().
 */
package com.sun.zbook.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.sun.zbook.bookshelf.ShelfBook;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shelf: one row per book, in the form of ShelfBook.toJsonWithStatus, in the order the books
 * were first put on it.
 */
public final class BookManager {

    private static BookManager instance = null;

    /**
     * Synchronized so that two threads calling first at the same moment still share one instance.
     */
    public static synchronized BookManager getInstance() {
        if (instance == null) {
            instance = new BookManager();
        }
        return instance;
    }

    /**
     * Gives every readable shelf row, oldest first; an empty table gives an empty list, never
     * null.
     */
    public ArrayList<ShelfBook> getShelfBooks() {
        ArrayList<ShelfBook> books = new ArrayList<ShelfBook>();
        Cursor c = DataHelper.getInstance().getReadableDatabase().query(DataHelper.TABLE_SHELF,
                new String[] {"json"}, null, null, null, null, "rowid");
        try {
            while (c.moveToNext()) {
                // A row whose text fails to parse comes back null and is dropped, so the list can
                // be shorter than the table.
                ShelfBook book = parse(c.getString(0));
                if (book != null) {
                    books.add(book);
                }
            }
        } finally {
            // Closed in finally so the cursor is released even when reading throws.
            c.close();
        }
        return books;
    }

    /**
     * The book with this id, or null when it is not on the shelf.
     */
    public ShelfBook getBook(String resourceId) {
        String json = DataHelper.getInstance().queryString(DataHelper.TABLE_SHELF, "json", "resourceid = ?",
                resourceId);
        // Text that fails to parse also gives null, the same as a book that is not there.
        return json == null ? null : parse(json);
    }

    /**
     * Updates the book's row, or adds one at the end of the shelf. A book without an id is refused.
     */
    public boolean saveBook(ShelfBook book) {
        if (book == null || TextUtils.isEmpty(book.resourceId)) {
            return false;
        }
        JSONObject json = book.toJsonWithStatus();
        // A null JSON is refused, so no row is ever written without text.
        if (json == null) {
            return false;
        }
        SQLiteDatabase db = DataHelper.getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("json", json.toString());
        String[] args = new String[] {book.resourceId};
        // Update first so an existing book keeps its row, and with it its rowid and place on the
        // shelf; only when no row matched is one inserted, which takes the next rowid and so the
        // last place.
        if (db.update(DataHelper.TABLE_SHELF, values, "resourceid = ?", args) > 0) {
            return true;
        }
        // The key column is needed only for the insert; the update matches on it instead.
        values.put("resourceid", book.resourceId);
        return db.insert(DataHelper.TABLE_SHELF, null, values) != -1;
    }

    /**
     * Saves the book in the fattening area, with its fatten counters.
     */
    public boolean saveFattenBook(ShelfBook book) {
        // The flag is set on the caller's object before saving, so it stays set even when saveBook
        // refuses the book.
        book.fatteningFlag = 1;
        return saveBook(book);
    }

    /**
     * Puts a book given in ShelfBook.parseJson form on the shelf; false for text that is no
     * JSON object.
     */
    public boolean addBook(String json) {
        // parse gives null for bad text, and saveBook turns null into false.
        return saveBook(parse(json));
    }

    public boolean deleteBook(String resourceId) {
        // True only when a row was removed; an id not on the shelf gives false.
        return DataHelper.getInstance().getWritableDatabase().delete(DataHelper.TABLE_SHELF,
                "resourceid = ?", new String[] {resourceId}) > 0;
    }

    /**
     * JSON errors are printed and mapped to null so that one bad row does not stop a whole read.
     */
    private static ShelfBook parse(String json) {
        try {
            return new ShelfBook().parseJson(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
