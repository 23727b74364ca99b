/*
 * Holds where reading stopped in a book, as chapter id and name, page number and offset, and
 * converts it to and from a JSON object.
 */
package com.sun.zbook.bookshelf;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReadStatus {
    public int serialId;
    public String serialName;
    public int readPageNo;

    public int readOffset;

    public ReadStatus() {
        serialId = 0;
        serialName = "";
        readPageNo = 0;
        readOffset = 0;
    }

    public ReadStatus(ReadStatus readStatus) {
        copyFrom(readStatus);
    }

    /**
     * The argument must not be null, since its fields are read directly.
     */
    public final void copyFrom(ReadStatus readStatus) {
        serialId = readStatus.serialId;
        serialName = readStatus.serialName;
        readOffset = readStatus.readOffset;
        readPageNo = readStatus.readPageNo;
    }

    /**
     * A null object leaves serialName null, unlike the no-arg constructor, which sets ""; missing
     * keys become 0 or "".
     */
    public ReadStatus(JSONObject readStatus) {
        if (readStatus != null) {
            readPageNo = readStatus.optInt("read_pageno", 0);
            readOffset = readStatus.optInt("read_offset", 0);
            serialId = readStatus.optInt("serialid");
            serialName = readStatus.optString("serialname");
        }
    }

    /**
     * Returns the JSON text, or "" if building the object failed.
     */
    @Override
    public final String toString() {
        JSONObject jsonObject = toJson();
        return jsonObject == null ? "" : jsonObject.toString();
    }

    public final JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("read_pageno", readPageNo);
            jsonObject.put("read_offset", readOffset);
            jsonObject.put("serialid", serialId);
            jsonObject.put("serialname", serialName);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }
}
