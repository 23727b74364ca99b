/*
 * Parses a JSON response into up to three lists of BookCategory, one per channel group, each built
 * from a JSON object entry. The shared instance keeps the cache passed on its first getInstance
 * call. Because cacheAfterParse is false, it saves the raw response text to that cache rather than
 * the parsed lists.
 */
package com.sun.zbook.model.parse;

import com.sun.zbook.data.CacheStore;
import com.sun.zbook.bookshelf.BookCategory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelListParser extends BaseParser {

    public static ChannelListParser instance = null;

    private final String TAG = ChannelListParser.class.getName();

    private ChannelListParser(CacheStore cache) {
        super(cache, false);
    }

    /**
     * Later calls return the existing instance and ignore their cache argument.
     */
    public static ChannelListParser getInstance(CacheStore cache) {
        if (instance == null) {
            instance = new ChannelListParser(cache);
        }
        return instance;
    }

    @Override
    public final Object parse(Object data) {
        ArrayList<ArrayList<BookCategory>> result = null;

        if (data != null) {
            String json = (String) data;
            JSONObject jo;
            try {
                jo = new JSONObject(json);
                ArrayList<ArrayList<BookCategory>> channels = new ArrayList<ArrayList<BookCategory>>();

                JSONArray array = jo.optJSONArray("boychannel");
                if (array != null && array.length() > 0) {
                    channels.add(parseChannels(array));
                }

                array = jo.optJSONArray("girlchannel");
                if (array != null && array.length() > 0) {
                    channels.add(parseChannels(array));
                }

                array = jo.optJSONArray("sepcialchannel");
                if (array != null && array.length() > 0) {
                    channels.add(parseChannels(array));
                }
                result = channels;

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return result;
    }

    /**
     * getJSONObject throws JSONException for a non-object element, and the caller's catch handles
     * it.
     */
    private static ArrayList<BookCategory> parseChannels(JSONArray array) throws JSONException {
        ArrayList<BookCategory> result = new ArrayList<BookCategory>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            result.add(new BookCategory(obj));
        }
        return result;
    }
}
