/*
 * Extends a book's details with shelf state: a reading position, cache settings, last read time
 * and a set of fattening counters. parseJson reads the detail fields and then the shelf fields,
 * accepting either a nested read_status object or the older flat position keys. toJsonWithStatus
 * and its no-summary variant write the detail keys and then the same shelf keys. On output the
 * position is always nested.
 */
package com.sun.zbook.bookshelf;

import com.sun.zbook.preference.PreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShelfBook extends BookDetail {
    public ReadStatus readStatus;
    public int cacheType;
    public int cacheLastChapterId;
    public int lastReadTime;
    public int fatteningFlag = 0;
    public int fattenStartChapterId = 0;
    public int fattenChapterCount = 0;
    public int lastSerialNum;


    public ShelfBook() {
        initFields();
    }

    /**
     * initFields resets lastSerialNum to 0, so it must run before lastSerialNum is set from the
     * copied serialNum.
     */
    public ShelfBook(BookDetail bookDetail) {
        super(bookDetail);
        initFields();
        lastSerialNum = serialNum;
    }

    private void initFields() {
        readStatus = new ReadStatus();
        lastSerialNum = 0;
        cacheType = 0;
        cacheLastChapterId = 0;
        lastReadTime = 0;
        fatteningFlag = 0;
        fattenStartChapterId = 0;
        fattenChapterCount = 0;
    }

    public final boolean isFatteningArea(){
        return fatteningFlag == 1;
    }

    /**
     * Compares against the preference fatten_max_count, which defaults to 10: with the default, a
     * count of 10 or more reports true.
     */
    public final boolean isFattenLimitReached() {
        int fattenSize = PreferenceHelper.getInstance().getInt("fatten_max_count", 10);
        return fattenChapterCount >= fattenSize;
    }

    /**
     * Reads only the detail fields and leaves the shelf state untouched.
     */
    public final void loadBaseJson(JSONObject jsonObject) {
        super.readJson(jsonObject);
    }

    public final ShelfBook parseJson(JSONObject bookShelf) {
        super.readJson(bookShelf);
        if (bookShelf != null) {
            // 兼容没有read_status对象的旧格式
            if (bookShelf.has("read_status")){
                readStatus = new ReadStatus(bookShelf.optJSONObject("read_status"));
            } else {
                readStatus = new ReadStatus();
                readStatus.readPageNo = bookShelf.optInt("read_pageno", 0);
                readStatus.readOffset = bookShelf.optInt("read_offset", 0);
                readStatus.serialId = bookShelf.optInt("serialid");
                readStatus.serialName = bookShelf.optString("serialname");
            }

            // Without last_serialnum it defaults to the serialNum just read, so the two are equal.
            lastSerialNum = bookShelf.optInt("last_serialnum", serialNum);
            cacheLastChapterId = bookShelf.optInt("cache_last_chapter_id");
            cacheType = bookShelf.optInt("cache_type");
            lastReadTime = bookShelf.optInt("last_read_time");
            fatteningFlag = bookShelf.optInt("is_fattening_area");
            fattenStartChapterId = bookShelf.optInt("fatten_start_chapter_id");
            fattenChapterCount = bookShelf.optInt("fatten_chapter_count");
        }
        // Returns itself so parsing can be chained after the constructor.
        return this;
    }

    public final JSONObject toJsonWithStatus() {
        JSONObject jsonObject = toJson();
        putStatusFields(jsonObject);
        return jsonObject;
    }

    /**
     * Unlike toJson, a JSONException here is only printed, leaving the keys put before it; a null
     * object from toJson is passed through unchanged.
     */
    private void putStatusFields(JSONObject jsonObject){
        if (jsonObject != null) {
            try {
                jsonObject.put("last_serialnum", lastSerialNum);
                jsonObject.put("read_status", readStatus.toJson());
                jsonObject.put("cache_type", cacheType);
                jsonObject.put("cache_last_chapter_id", cacheLastChapterId);
                jsonObject.put("last_read_time", lastReadTime);
                jsonObject.put("is_fattening_area", fatteningFlag);
                jsonObject.put("fatten_start_chapter_id", fattenStartChapterId);
                jsonObject.put("fatten_chapter_count", fattenChapterCount);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final JSONObject toJsonWithStatusNoSummary() {
        JSONObject jsonObject = toJsonNoSummary();
        putStatusFields(jsonObject);
        return jsonObject;
    }

    @Override
    public final String toJsonString() {
        JSONObject jsonObject = toJson();
        return jsonObject == null ? "" : jsonObject.toString();
    }

    /**
     * Both overrides only delegate to BookDetail and mark the methods final, so they never add the
     * shelf fields.
     */
    @Override
    public final JSONObject toJson() {
        return super.toJson();
    }

    @Override
    public final JSONObject toJsonNoSummary() {
        return super.toJsonNoSummary();
    }
}
