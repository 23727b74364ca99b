/*
 * Reads the first entry of a nested rows array into a Chapter tagged with the response's
 * resourceid. Chapters are stored keyed by resource id and serial id. With cacheAfterParse true,
 * writeDbInBackground hands the parsed Chapter to writeDb. writeDb uses the database manager when
 * the SD card is writable and otherwise falls back to the cache.
 */
package com.sun.zbook.model.parse;

import com.hunter.libs.util.DirectoryUtil;
import com.sun.zbook.data.DatabaseManager;
import com.sun.zbook.data.CacheStore;
import com.sun.zbook.bookshelf.Chapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceDetailParser extends BaseParser {

    private static ResourceDetailParser instance = null;

    private final String TAG = ResourceDetailParser.class.getName();

    private ResourceDetailParser(CacheStore cache) {
        super(cache);
    }

    /**
     * Only the first call's cache is kept; later arguments are ignored.
     */
    public static ResourceDetailParser getInstance(CacheStore cache) {
        if (instance == null) {
            instance = new ResourceDetailParser(cache);
        }
        return instance;
    }

    @Override
    public final Object parse(Object data) {
        Chapter result = null;

        if (null != data) {
            final String json = (String) data;
            JSONObject jo = null;
            JSONArray jarray = null;
            JSONArray rowArray = null;
            try {
                jo = new JSONObject(json);

                String resId = jo.optString("resourceid");

                jarray = jo.optJSONArray("rows");
                if (jarray != null && jarray.length() > 0) {
                    // rows is read as an array of arrays, and only rows[0][0] is used. If rows[0]
                    // is not an array or is empty, getJSONArray or getJSONObject throws and null
                    // is returned.
                    rowArray = jarray.getJSONArray(0);
                    if (rowArray != null) {
                        JSONObject rowObject = rowArray.getJSONObject(0);
                        result = new Chapter(resId, rowObject);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    @Override
    public final boolean writeDb(String key, Object parsedData) {
        // Storage is keyed by the chapter's resourceId and serialId rather than the key argument.
        Chapter obj = (Chapter) parsedData;
        // A null parsedData, or any exception from serialization or storage, is swallowed and
        // reported as false.
        try {
            if (DirectoryUtil.canWriteSdcard()) {
                return DatabaseManager.getInstance()
                        .save(obj.resourceId, obj.serialId, obj.toJson().toString());
            }

            // Reached only when the SD card is not writable.
            if (cache != null) {
                return cache.save(obj.resourceId, obj.serialId, obj.toJson().toString());
            }
        } catch (Exception e) {
        }
        return false;
    }

}
