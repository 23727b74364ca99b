/*
 * Builds a ResourceInfo from a JSON response: its resource id, its serial id and one SiteInfo per
 * row object. The shared instance has no cache, so writeDbInBackground on it returns false.
 */
package com.sun.zbook.model.parse;

import com.sun.zbook.fragment.common.ResourceInfo;
import com.sun.zbook.bookshelf.SiteInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceParser extends BaseParser {

    public static ResourceParser instance = null;

    private final String TAG = ResourceParser.class.getName();

    private ResourceParser() {
        super(null);
    }

    public static ResourceParser getInstance() {
        if (instance == null) {
            instance = new ResourceParser();
        }
        return instance;
    }

    @Override
    protected final Object parse(Object data) {
        ResourceInfo result = null;

        if (data != null) {
            String json = (String) data;
            JSONObject jo;
            try {
                jo = new JSONObject(json);
                ResourceInfo info = new ResourceInfo();

                info.resourceId = jo.optString("resourceid");
                // serialid defaults to 0 when absent, and resourceid defaults to an empty string.
                info.serialId = jo.optInt("serialid");

                JSONArray array = jo.optJSONArray("rows");
                // With no rows, sites is not assigned here, so callers see whatever default
                // ResourceInfo gives it.
                if (array != null && array.length() > 0) {
                    info.sites = new ArrayList<SiteInfo>(array.length());
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject row = array.getJSONObject(i);
                        // A non-object row makes getJSONObject throw, which discards the whole
                        // result.
                        if (row != null) {
                            info.sites.add(new SiteInfo(row));
                        }
                    }
                }
                result = info;

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return result;
    }
}
