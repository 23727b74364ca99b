/*
 * Pairs a site name with a chapter URL; from JSON, missing keys become empty strings, while the
 * empty constructor leaves both null.
 */
package com.sun.zbook.bookshelf;

import org.json.JSONObject;

public final class SiteInfo {
    public String siteName;
    public String serialUrl;

    public SiteInfo() {
    }

    public SiteInfo(JSONObject jsonObject){
        if (jsonObject != null) {
            siteName = jsonObject.optString("sitename");
            serialUrl = jsonObject.optString("serialurl");
        }
    }
}
