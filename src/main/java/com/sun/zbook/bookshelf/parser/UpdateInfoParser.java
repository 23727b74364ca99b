/*
 * A lazily made singleton whose parse turns answer text into a BookUpdateInfo by reading fixed
 * keys, from resourceid to isfinish.
 */
package com.sun.zbook.bookshelf.parser;

import com.sun.zbook.bookshelf.BookUpdateInfo;
import com.sun.zbook.model.parse.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the show_bookcatalog answer into a BookUpdateInfo. There is no cache, so nothing is
 * stored.
 */
public final class UpdateInfoParser extends BaseParser {

    private static UpdateInfoParser instance = null;

    private UpdateInfoParser() {
        super(null);
    }

    /**
     * synchronized keeps two first callers from making two instances.
     */
    public static synchronized UpdateInfoParser getInstance() {
        if (instance == null) {
            instance = new UpdateInfoParser();
        }
        return instance;
    }

    /**
     * Null for text that is no JSON object. Missing keys give "" and 0.
     */
    @Override
    protected Object parse(Object data) {
        try {
            // data must be the answer text as a String for this cast.
            JSONObject jo = new JSONObject((String) data);
            BookUpdateInfo info = new BookUpdateInfo();
            info.bookId = jo.optString("resourceid");
            info.bookName = jo.optString("resourcename");
            info.serialCount = jo.optInt("serialnum");
            info.lastSerialId = jo.optInt("lastserialid");
            info.lastSerialName = jo.optString("lastserialname");
            info.lastUpdateTime = jo.optString("lastupdatetime");
            // E.g. {"resourceid":"12","isfinish":1} gives bookId "12" and serialState 1, a
            // finished book.
            info.serialState = jo.optInt("isfinish");
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
