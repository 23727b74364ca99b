/*
 * Turns the first element of the first nested array under rows into a single BookDetail. The
 * instance has no cache, so writeDbInBackground returns false and only parsing has effect.
 */
package com.sun.zbook.model.parse;

import com.sun.zbook.bookshelf.BookDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SingleRowParser extends BaseParser {

    public static SingleRowParser instance = null;

    public static SingleRowParser getInstance() {
        if (instance == null) {
            instance = new SingleRowParser();
        }
        return instance;
    }

    private SingleRowParser() {
        super(null);
    }

    @Override
    public final Object parse(Object data) {
        BookDetail result = null;

        if (null != data) {
            final String json = (String) data;
            JSONObject jo = null;
            JSONArray jarray = null;
            JSONArray rowArray = null;
            try {
                jo = new JSONObject(json);
                jarray = jo.optJSONArray("rows");
                if (jarray != null && jarray.length() > 0) {
                    // Only rows[0][0] is read. An empty inner array or a non-array first row
                    // throws, and the catch returns null.
                    rowArray = jarray.getJSONArray(0);
                    if (rowArray != null) {
                        JSONObject rowObject = rowArray.getJSONObject(0);
                        if (rowObject != null) {
                            result = new BookDetail(rowObject);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


}
