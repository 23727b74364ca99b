/*
 * Reads a ranking response incrementally from an InputStream with a Gson JsonReader instead of
 * building a full JSON tree. It walks the top-level keys in order, skips unknown ones, and hands
 * the reader to BookRanking.parse at rows. A non-zero ret stops early. The shared instance has no
 * cache, so writeDbInBackground returns false.
 */
package com.sun.zbook.model.parse;

import com.google.gson.stream.JsonReader;
import com.sun.zbook.bookshelf.BookRanking;
import com.sun.zbook.storage.JsonUtil;

import java.io.IOException;
import java.io.InputStream;

public class StreamItemParser extends BaseParser {

    public static StreamItemParser instance = null;

    private final String TAG = StreamItemParser.class.getName();

    private StreamItemParser() {
        super(null, false);
    }

    public static StreamItemParser getInstance() {
        if (instance == null) {
            instance = new StreamItemParser();
        }
        return instance;
    }

    @Override
    public final Object parse(Object data) {
        BookRanking result = null;

        if (data != null) {
            // data must be an InputStream here, unlike the string-based parsers.
            JsonReader reader = JsonUtil.createReader((InputStream) data);
            try {
                if (reader != null) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String keyName = reader.nextName();

                        // Key order matters: ret is only checked if it appears before rows,
                        // because reading stops once rows is parsed.
                        if (keyName.equalsIgnoreCase("ret")) {
                            int ret = reader.nextInt();
                            if (ret == 0) {
                                continue;
                            }
                            // a non-zero ret stops reading
                            break;
                        } else if (keyName.equalsIgnoreCase("rows")) {
                            result = BookRanking.parse(reader);
                            break;
                        } else {
                            // Values of unrecognised keys must be skipped, or the next nextName
                            // call fails.
                            reader.skipValue();
                        }

                    }
                    // close is reached only when no IOException was thrown above. After a break
                    // the rest of the object is left unread.
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return result;
    }
}
