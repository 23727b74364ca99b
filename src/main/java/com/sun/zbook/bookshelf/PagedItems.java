/*
 * Builds the page's word list from the rows and derives count from that list, so count and
 * list.size() always agree.
 */
package com.sun.zbook.bookshelf;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of hot words: rows of {"name": word}. count is the number of words on this page,
 * totalCount the number across all pages.
 */
public final class PagedItems {
    public int totalCount;
    public int count;
    public ArrayList<String> list = new ArrayList<String>();

    /**
     * A null rows array gives an empty page; rows that are no object are skipped.
     */
    public PagedItems(JSONArray rows, int totalCount) {
        this.totalCount = totalCount;
        if (rows != null) {
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.optJSONObject(i);
                if (row != null) {
                    // A row without name adds "". E.g. [{"name":"a"}, 5, {}] gives ["a", ""] and
                    // count 2.
                    list.add(row.optString("name"));
                }
            }
        }
        count = list.size();
    }
}
