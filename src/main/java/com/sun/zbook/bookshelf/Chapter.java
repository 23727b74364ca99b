/*
 * Holds one chapter's metadata and text and converts it to JSON. The JSON constructor runs the raw
 * text through cleanContent, which turns HTML line-break and paragraph tags into newlines. For
 * text that has other markup, it first undoes a pairwise character swap.
 */
package com.sun.zbook.bookshelf;

import org.json.JSONException;
import org.json.JSONObject;

public final class Chapter {
    public int serialId;
    public String serialName;
    public String resourceId;
    public String serialContent;
    public String siteName;
    public String serialUrl;

    public Chapter() {
        reset();
    }

    /**
     * resourceId is stored even when serial is null, in which case the other fields keep their
     * defaults.
     */
    public Chapter(String resourceId, JSONObject serial) {
        this.resourceId = resourceId;
        if (serial != null) {
            try {
                serialId = serial.optInt("serialid");
                serialName = serial.optString("serialname");
                serialContent = cleanContent(serial.optString("serialcontent"));
                serialUrl = serial.optString("serialurl");
                siteName = serial.optString("sitename");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Null becomes "". Text with none of the checked markers is returned as it is.
     */
    private static String cleanContent(String content) {
        if (content == null)
            return "";
        // The double-break alternative is listed first, so "a<br><br>b" becomes "a\nb" rather than
        // getting two newlines; div tags and &nbsp; are then removed and the result trimmed.
        if (content.contains("<br>") || content.contains("<br/>") || content.contains("<div>") || content.contains("<p>") || content.contains("</p>")) {
            // 换行标签转成换行，去掉div和&nbsp;
            return content.replaceAll("\\<br>\\<br>|\\<br>|\\<br/>|\\<p>|\\</p>", "\n").
                    replaceAll("\\<div>|\\</div>|\\&nbsp;", "").trim();
        }
        if (content.contains("<") || content.contains(">") ||
                content.contains("br")) {
            // Example of the swap below: "abc" becomes "bac"; each pair is exchanged and an odd
            // last character stays in place.
            int length = content.trim().length();
            StringBuffer buf = new StringBuffer(length);
            // 内容按相邻两个字符互换位置还原
            for(int i = 0; i < length; i+=2) {
                String subStr = content.substring(i,i+1);
                if (i+1 < length)
                    buf.append(content.substring(i+1,i+2)).append(subStr);
                else
                    buf.append(subStr);
            }
            return buf.toString().replaceAll("\\<br>\\<br>|\\<br>|\\<br/>|\\<p>|\\</p>", "\n").
                    replaceAll("\\<div>|\\</div>|\\&nbsp;", "").trim();
        }
        return content;
    }

    /**
     * Clears every field, including resourceId, to 0 or null.
     */
    public final void reset() {
        serialId = 0;
        serialName = null;
        resourceId = null;
        serialContent = null;
        siteName = null;
        serialUrl = null;
    }

    public final JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serialid", serialId);
            jsonObject.put("serialname", serialName);
            jsonObject.put("resourceid", resourceId);
            jsonObject.put("serialurl", serialUrl);
            jsonObject.put("sitename", siteName);
            jsonObject.put("serialcontent", serialContent);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }
}
