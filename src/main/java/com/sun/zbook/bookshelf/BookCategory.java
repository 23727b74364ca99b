/*
 * Holds one book category read from a JSON object; missing keys become empty strings through
 * optString.
 */
package com.sun.zbook.bookshelf;

import org.json.JSONObject;

public final class BookCategory {
    public String name;
    public String groupId;
    public String desc;

    public BookCategory(JSONObject category){
        name = category.optString("name");
        groupId = category.optString("groupid");
        desc = category.optString("desc");
    }
}
