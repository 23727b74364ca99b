/*
 * Turns a JSON response into a set of book identifiers, kept as the keys of a HashMap whose values
 * are all null. The shared instance has no cache, so writeDbInBackground on it saves nothing and
 * returns false.
 */
package com.sun.zbook.model.parse;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookListParser extends BaseParser {

    public static BookListParser instance = null;

    private final String TAG = BookListParser.class.getName();

    private BookListParser() {
        super(null, false);
    }

    public static BookListParser getInstance() {
        if (instance == null) {
            instance = new BookListParser();
        }
        return instance;
    }

    @Override
    public final Object parse(Object data) {
        HashMap<String, Boolean> result = null;

        if (data != null) {
            String json = (String) data;
            JSONObject jo;
            try {
                jo = new JSONObject(json);
                HashMap<String, Boolean> books = new HashMap<String, Boolean>();

                // A missing or empty book_list yields an empty map rather than null. Duplicate
                // identifiers collapse into one key.
                JSONArray array = jo.optJSONArray("book_list");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        books.put(array.getString(i), null);
                    }
                }
                result = books;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return result;
    }
}
