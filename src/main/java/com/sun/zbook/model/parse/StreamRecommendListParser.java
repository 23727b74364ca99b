/*
 * Reads one JSON object from the stream given to parse and returns the list that
 * BookRecommend.parseList builds from its rows value, or null. Keys are visited in stream order,
 * so a ret key gates only what comes after it, and unknown keys are skipped. The singleton keeps
 * no state between calls, because each call creates its own reader. For example,
 * {"ret":0,"rows":[...]} yields a list, while {"ret":1,"rows":[...]} yields null.
 */
package com.sun.zbook.model.parse;

import com.google.gson.stream.JsonReader;
import com.sun.zbook.bookshelf.BookRecommend;
import com.sun.zbook.storage.JsonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Streams a list of BookRecommend from an InputStream. There is no cache, so nothing is stored.
 */
public class StreamRecommendListParser extends BaseParser {

    public static StreamRecommendListParser instance = null;

    private final String TAG = StreamRecommendListParser.class.getName();

    private StreamRecommendListParser() {
        super(null, false);
    }

    public static StreamRecommendListParser getInstance() {
        if (instance == null) {
            instance = new StreamRecommendListParser();
        }
        return instance;
    }

    @Override
    public final Object parse(Object data) {
        // The result stays null on null data, a null reader, a non-zero ret, no rows key, or an
        // IOException before rows.
        ArrayList<BookRecommend> result = null;

        if (data != null) {
            // data must be an InputStream; anything else throws ClassCastException here.
            JsonReader reader = JsonUtil.createReader((InputStream) data);
            try {
                if (reader != null) {
                    // If the top-level value is not an object, Gson throws IllegalStateException,
                    // which the catch below does not handle.
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String keyName = reader.nextName();

                        // Key names match case-insensitively. A zero ret lets later keys be read,
                        // and any other value stops reading with result null.
                        if (keyName.equalsIgnoreCase("ret")) {
                            int ret = reader.nextInt();
                            if (ret == 0) {
                                continue;
                            }
                            // a non-zero ret stops reading
                            break;
                        } else if (keyName.equalsIgnoreCase("rows")) {
                            // Parsing ends after rows, so keys that follow are ignored.
                            result = BookRecommend.parseList(reader);
                            break;
                        } else {
                            reader.skipValue();
                        }

                    }
                    // This is reached after any of the three loop exits: the end of the object, a
                    // non-zero ret, or rows.
                    reader.close();
                }
            } catch (IOException e) {
                // IOExceptions, Gson's MalformedJsonException among them, are printed, and parse
                // returns result as it stood.
                e.printStackTrace();
            }

        }

        return result;
    }
}
