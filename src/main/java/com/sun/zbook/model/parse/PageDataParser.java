/*
 * Parses a paged JSON response into a ListResult of BookDetail items plus total and page counts,
 * and serializes that result back to JSON for the cache. Each instance is created directly, unlike
 * the shared-instance parsers, and keeps cacheAfterParse true. writeDbInBackground therefore
 * passes the parsed ListResult to writeDb, which writes only datanum and rows back under the key.
 */
package com.sun.zbook.model.parse;

import android.text.TextUtils;

import com.sun.zbook.data.CacheStore;
import com.sun.zbook.fragment.sub.ListResult;
import com.sun.zbook.bookshelf.BookDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageDataParser extends BaseParser {

    private final String TAG = PageDataParser.class.getName();

    public PageDataParser(CacheStore cache) {
        super(cache);
    }

    @Override
    public final Object parse(Object data) {
        ListResult result = null;

        if (data != null) {
            String json = (String) data;
            JSONObject jo = null;

            try {
                jo = new JSONObject(json);
                ListResult list = new ListResult();

                // datanum is the total across all pages and defaults to 0 when absent.
                list.totalCount = jo.optInt("datanum");

                JSONArray jsonArray = jo.optJSONArray("rows");
                if (jsonArray != null && jsonArray.length() > 0) {
                    int length = jsonArray.length();
                    // count is the number of rows received, taken before rows without a resourceid
                    // are filtered out. It can therefore exceed items.size(): 10 rows with 2
                    // lacking a resourceid give count 10 and 8 items.
                    list.count = length;
                    list.items = new ArrayList<BookDetail>(length);
                    for (int i = 0; i < length; i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        String resid = obj.optString("resourceid");
                        if (!TextUtils.isEmpty(resid) ) {
                            list.items.add(new BookDetail(obj));
                        }
                    }
                } else {
                    // items is not assigned in this branch. If it stays null, toJson returns null
                    // and writeDb saves nothing for an empty page.
                    list.count = 0;
                }
                result = list;
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }

        return result;
    }

    @Override
    public final boolean writeDb(String key, Object parsedData) {
        boolean result = false;

        if (cache != null && parsedData != null) {
            // parsedData must be a ListResult, or the cast throws.
            String json = toJson((ListResult) parsedData);
            if (json != null) {
                result = cache.save(key, json);
            }
        }

        return result;
    }

    private static String toJson(ListResult obj) {
        String result = null;
        if (obj != null && obj.items != null) {
            JSONObject jobj = new JSONObject();
            // If a put fails, whatever fields were added before it are still serialized below.
            try {
                jobj.put("datanum", obj.totalCount);

                JSONArray jarray = new JSONArray();
                for (int i = 0; i < obj.items.size(); i++) {
                    jarray.put(obj.items.get(i).toJson());
                }
                jobj.put("rows", jarray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            result = jobj.toString();
        }

        return result;
    }

}
