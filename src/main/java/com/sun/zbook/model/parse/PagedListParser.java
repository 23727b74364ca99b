/*
 * Wraps the rows array and datanum total of a JSON response into a PagedItems object, leaving
 * interpretation of the rows to PagedItems. The shared instance keeps the first cache it is given.
 * Because cacheAfterParse is false, it saves the raw response text.
 */
package com.sun.zbook.model.parse;

import com.sun.zbook.data.CacheStore;
import com.sun.zbook.bookshelf.PagedItems;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PagedListParser extends BaseParser {

    public static PagedListParser instance = null;

    private final String TAG = PagedListParser.class.getName();

    private PagedListParser(CacheStore cache) {
        super(cache, false);
    }

    public static PagedListParser getInstance(CacheStore cache) {
        if (instance == null) {
            instance = new PagedListParser(cache);
        }
        return instance;
    }

    @Override
    public final Object parse(Object data) {
        PagedItems result = null;

        if (data != null) {
            String json = (String) data;
            JSONObject jo;
            try {
                jo = new JSONObject(json);

                int totalCount = jo.optInt("datanum");
                // rows may be null when missing and is passed on as is. A missing datanum becomes
                // 0.
                JSONArray array = jo.optJSONArray("rows");
                result = new PagedItems(array, totalCount);
            } catch (JSONException e) {
                // Malformed JSON returns null.
                e.printStackTrace();
            }

        }

        return result;
    }
}
