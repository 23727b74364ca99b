/*
 * Holds the core book fields shared by the detail and shelf types and writes them as a JSON object
 * keyed by lower-case names.
 */
package com.sun.zbook.bookshelf;

import com.hunter.libs.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BookResource {
    public String resourceId;
    public String author;
    public String resourceName;
    public String picUrl;
    public int isFinish;
    public int serialNum;

    /**
     * Appends the flag as an extra query parameter, so the URL is expected to have a query
     * already: "…?id=5" becomes "…?id=5&flag=1". URLs that TextUtil rejects give null.
     */
    public static String toFlaggedUrl(String url){
        return TextUtil.isValidUrl(url) ? (url + "&flag=1") : null;
    }

    public void copyFrom(BookDetail detail){
        if (detail == null)
            return;
        resourceId = detail.resourceId;
        author = detail.author;
        resourceName = detail.resourceName;
        picUrl = detail.picUrl;
        isFinish = detail.isFinish;
        serialNum = detail.serialNum;
    }

    /**
     * Null string fields are left out, since org.json's put removes the key for a null value; a
     * JSONException turns the result into null.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resourceid", resourceId);
            jsonObject.put("resourcename", resourceName);
            jsonObject.put("author", author);
            jsonObject.put("picurl", picUrl);
            jsonObject.put("isfinish", isFinish);
            jsonObject.put("serialnum", serialNum);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }
}
