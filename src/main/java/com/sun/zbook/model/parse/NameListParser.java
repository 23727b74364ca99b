/*
 * Extracts the name field of each row object in a JSON response into a list of strings. The shared
 * instance takes its cache from the first getInstance call. Since cacheAfterParse is false,
 * writeDbInBackground saves the raw response text.
 */
package com.sun.zbook.model.parse;

import com.sun.zbook.data.CacheStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NameListParser extends BaseParser {

    public static NameListParser instance = null;

    private final String TAG = NameListParser.class.getName();

    private NameListParser() {
        super(null);
    }

    private NameListParser(CacheStore cache) {
        super(cache, false);
    }

    /**
     * Only the first call's cache is used; later arguments are ignored.
     */
    public static NameListParser getInstance(CacheStore cache) {
        if (instance == null) {
            instance = new NameListParser(cache);
        }
        return instance;
    }

    @Override
    protected final Object parse(Object data) {
        ArrayList<String> result = null;

        if (data != null) {
            String json = (String) data;
            JSONObject jo;
            ArrayList<String> names = new ArrayList<String>();

            try {
                jo = new JSONObject(json);
                JSONArray array = jo.optJSONArray("rows");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        // Rows without a name key are skipped, so the list can be shorter than
                        // rows.
                        if (obj != null && obj.has("name")) {
                            names.add(obj.optString("name"));
                        }
                    }
                }
                result = names;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return result;
    }
}
